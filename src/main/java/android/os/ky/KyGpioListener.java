/*
 * Single-method callback through which an implementer receives one int value.
 */
package android.os.ky;

public interface KyGpioListener
{
	void onNewValue(int value);
}
