/*
 * Empty subclass that takes all behavior from FragmentShellActivity.
 */
package com.veltarex.service.util;

import api.app.FragmentShellActivity;

public class FragmentShellActivity19 extends FragmentShellActivity {
}
