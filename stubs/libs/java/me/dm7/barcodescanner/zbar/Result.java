// Stand-in for barcodescanner ZBar (me.dm7.barcodescanner:zbar): a decoded barcode.
package me.dm7.barcodescanner.zbar;

public class Result {

    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
