/* Stand-in for the host's UploadStatusEnum: a row's upload flag is 0 until the host uploads its file. */
package kd.ebg.receipt.common.constant;

public enum UploadStatusEnum {
    UPLOAD_SUCCESS(1);

    private final int id;

    UploadStatusEnum(int id) {
        this.id = id;
    }

    public int getId() { return id; }
}
