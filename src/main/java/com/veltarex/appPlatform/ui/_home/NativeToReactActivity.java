package com.veltarex.appPlatform.ui._home;

/**
 * A React Native page opened from a native screen (AppUiHelper.openReactPage); its "params"
 * Bundle extra names the page and carries its arguments.
 */
public class NativeToReactActivity extends BaseReactActivity {
}
