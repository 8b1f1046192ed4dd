/*
 * Single-method callback through which an implementer receives one int value.
 */
package android.os.ky;

public interface KyInstallListener
{
	void onNewValue(int value);
}
