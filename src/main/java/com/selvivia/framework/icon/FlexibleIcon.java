package com.selvivia.framework.icon;

import javax.swing.Icon;

/**
 * A swing icon.
 * <br>
 * This icon provides means to specify and get the size of the icon.
 *
 */
public interface FlexibleIcon extends Icon, FlexibleSize {
}
