/*
 * Hooks that AbsBaseActivity.finish calls just before and just after finishing.
 */
package api.app;

public abstract interface ActivityFinishListener
{
  public abstract void onBeforeFinish();

  public abstract void onAfterFinish();
}
