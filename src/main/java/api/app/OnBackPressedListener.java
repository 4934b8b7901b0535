/*
 * Callback for AbsBaseActivity; returning true consumes the back press.
 */
package api.app;

public abstract interface OnBackPressedListener
{
  public abstract boolean handleBackPressed();
}
