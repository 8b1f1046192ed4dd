package android.os.ky;

// Called with the result of a silent install.
interface IKyInstallListener {
    void onNewValue(int value);
}
