package com.selvivia.framework.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An icon which can overlay other flexible icons.
 * <br>
 * Overlays can be added by using the {@link #addIcon(FlexibleIcon)} method.
 *
 */
public class OverlayableIcon implements FlexibleIcon {
    /** the icons. The base is always at index 0. */
    private List icons;
    /** the natural state local icon size. */
    private Integer currentSize;

    /**
     * A new overlayable icon.
     *
     * @param base the base icon.
     */
    public OverlayableIcon(final FlexibleIcon base) {
        icons = new ArrayList();
        // The base stays at index 0, so it is painted first and overlays follow in the order
        // added.
        icons.add(base);
        this.currentSize = base.getIconSize();
    }

    /**
     * Adds an icon to the stack of icons.
     *
     * @param overlay the icon to add.
     */
    public void addIcon(final FlexibleIcon overlay) {
        icons.add(overlay);
        // Each overlay is forced to the current size so all layers match.
        overlay.setIconSize(currentSize);
    }

    /**
     * {@inheritDoc}
     */
    public void paintIcon(final Component c, Graphics g, int x, int y) {
        int max = icons.size();

        for (int i = 0; i < max; i++) {
            ((Icon) icons.get(i)).paintIcon(c, g, x, y);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getIconWidth() {
        // Width equals height: the stack is reported as a square of the current size, whatever the
        // base's ratio.
        return currentSize.intValue();
    }

    /**
     * {@inheritDoc}
     */
    public int getIconHeight() {
        return currentSize.intValue();
    }

    /**
     * {@inheritDoc}
     */
    public Integer getIconSize() {
        return currentSize;
    }

    /**
     * {@inheritDoc}
     */
    public void setIconSize(final Integer size) {
        int max = icons.size();

        for (int i = 0; i < max; i++) {
            ((FlexibleIcon) icons.get(i)).setIconSize(size);
        }

        currentSize = size;
    }
}
