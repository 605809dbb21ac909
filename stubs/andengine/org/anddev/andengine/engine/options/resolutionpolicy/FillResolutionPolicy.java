// Stand-in for the AndEngine GLES1 class of that name: the view fills the window (a plain view's own layout).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
