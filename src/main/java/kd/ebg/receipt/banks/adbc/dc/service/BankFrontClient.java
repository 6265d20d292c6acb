/*
 * Sends one request to the bank front of the current bank login over TCP in UTF-8 and reads its
 * answer, one connection a request. The front's host and port are the login's settings frontHost
 * and frontPort. The request is one line of fields joined by "|": the kind of query, the login's
 * user_id, then the query's own fields. The answer is "OK" followed by one line a row, each row's
 * fields joined by "|", or a single line "ERR|" and the bank's message.
 */
package kd.ebg.receipt.banks.adbc.dc.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.adbc.dc.AdbcDcMetaDataImpl;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public class BankFrontClient {

    public static List<String[]> send(String kind, String... fields) {
        EBConfigBuilder config = EBConfigBuilder.getInstance();
        String request = kind + "|" + config.getSetting(AdbcDcMetaDataImpl.userId) + "|" + String.join("|", fields);
        try (Socket socket = new Socket(config.getSetting("frontHost"), Integer.parseInt(config.getSetting("frontPort")))) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(request + "\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String status = in.readLine();
            if (!"OK".equals(status)) {
                throw new ReceiptException(String.format(ResManager.loadKDString("银行返回错误：%s", "BankFrontClient_0", "ebg-receipt-banks-adbc-dc", new Object[0]), status));
            }
            List<String[]> rows = new ArrayList<>();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                rows.add(line.split("\\|", -1));
            }
            return rows;
        } catch (IOException e) {
            throw new ReceiptException(e);
        }
    }
}
