package android.os.ky;

// Called with each new value of a watched GPIO.
interface IKyGpioListener {
    void onNewValue(int value);
}
