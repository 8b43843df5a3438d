// Stand-in for vkey.android.vos.VosError, the error holder of the native V-OS front (vendor AAR).
package vkey.android.vos;

public class VosError {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
