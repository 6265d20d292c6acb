/*
 * Stand-in for the bank: its TCP front and its SFTP file server, both on loopback, over one data
 * folder. The folder holds transactions.csv, one transaction a line
 * (account,date,serial,flag,amount,oppAccNo,link, the date as yyyy-MM-dd), and the receipt files
 * under their links, which the SFTP server serves from the folder's root.
 * Arguments: folder, front port, SFTP port, user_id, SFTP user, SFTP password.
 */
package bank;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class BankServer implements Closeable {
    public final ServerSocket front;
    public final SshServer sftp;
    private final List<String[]> transactions = new ArrayList<>();
    private final String userId;

    public BankServer(Path folder, int frontPort, int sftpPort, String userId, String sftpUser, String sftpPassword) throws IOException {
        for (String line : Files.readAllLines(folder.resolve("transactions.csv"))) {
            if (!line.isBlank()) {
                transactions.add(line.split(",", -1));
            }
        }
        this.userId = userId;
        front = new ServerSocket(frontPort, 50, InetAddress.getLoopbackAddress());
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(sftpPort);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((user, password, session) -> user.equals(sftpUser) && password.equals(sftpPassword));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(folder.toAbsolutePath()));
        sftp.start();
        new Thread(this::serve).start();
    }

    public static void main(String[] args) throws IOException {
        BankServer bank = new BankServer(Paths.get(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3], args[4], args[5]);
        System.out.println("bank front on 127.0.0.1:" + bank.front.getLocalPort() + ", SFTP on 127.0.0.1:" + bank.sftp.getPort());
    }

    private void serve() {
        while (!front.isClosed()) {
            try (Socket socket = front.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(answer(in.readLine().split("\\|", -1)));
                out.flush();
            } catch (IOException | RuntimeException e) {
                // A closed front ends the loop; a broken request ends only its connection.
            }
        }
    }

    /**
     * DETAIL|user_id|account|start|end answers serial|flag|amount|oppAccNo for each transaction of
     * the account between both dates. RECEIPT|user_id|account|date|serial|flag answers the link of
     * the account's transaction with that serial and flag.
     */
    private String answer(String[] request) {
        if (!userId.equals(request[1])) {
            return "ERR|unknown user_id " + request[1] + "\n";
        }
        StringBuilder rows = new StringBuilder("OK\n");
        boolean knownAccount = false;
        for (String[] t : transactions) {
            if (!t[0].equals(request[2])) {
                continue;
            }
            knownAccount = true;
            if (request[0].equals("DETAIL") && t[1].compareTo(request[3]) >= 0 && t[1].compareTo(request[4]) <= 0) {
                rows.append(String.join("|", t[2], t[3], t[4], t[5])).append("\n");
            } else if (request[0].equals("RECEIPT") && t[2].equals(request[4]) && t[3].equals(request[5])) {
                return "OK\n" + t[6] + "\n";
            }
        }
        if (!knownAccount) {
            return "ERR|unknown account " + request[2] + "\n";
        }
        return request[0].equals("DETAIL") ? rows.toString() : "ERR|no transaction " + request[4] + "\n";
    }

    @Override
    public void close() throws IOException {
        front.close();
        sftp.stop(true);
    }
}
