package com.selvivia.framework.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A multi-icon based on image file names with numberings.
 *
 */
public class MultiImageIcon extends ImageIcon implements MultiIcon {
    /**
     * A filename filter which can be set to filter image files with a name having the form:
     * {@literal "<basename><digits><extension>"}.
     *
     */
    public static class NumberedFileNameFilter implements FilenameFilter {
        private String basename;
        private String extension;

        /**
         * A new filename filter with given base name and extension.
         *
         * @param basename the base name.
         * @param extension the extension including the dot, or without.
         *
         */
        public NumberedFileNameFilter(final String basename, final String extension) {
            this.basename = basename;
            // "png" and ".png" both become ".png", so accept and toInteger strip the same suffix.
            this.extension = extension.startsWith(".") ? extension: "." + extension;
        }

        /**
         * Checks if given file matches the defined filter.
         *
         * @param dir the directory container of the file.
         * @param name the name of the file to test.
         *
         * @return {@code true} if and only if the file has same base name and extension, where the extension is
         * prefixed by one or more digits.
         */
        public boolean accept(final File dir, final String name) {
            // Both parts are quoted so dots match literally. With "open" and ".png", "open16.png"
            // matches; "open.png" and "open16x.png" do not.
            return name.matches(Pattern.quote(basename) + "[0-9]+" + Pattern.quote(extension));
        }

        /**
         * Returns the digits prefixing the file's extension.
         *
         * @param file the file.
         *
         * @return the number in the file extension as {@link java.lang.Integer}.
         */
        public Integer toInteger(final File file) {
            String name = file.getName();
            // Assumes the name passed accept: "open24.png" gives "24". Digits beyond int range
            // throw NumberFormatException.
            String number = name.substring(basename.length(), name.length() - extension.length());

            return new Integer(number);
        }
    }

    /**
     * internal storage of icons for a set of sizes.
     */
    private TreeMap icons;
    /**
     * Used for performance.
     */
    transient TreeMap sizeCache;
    /**
     * Name of the file without extension and numerical addition.
     */
    private String filename;
    /**
     * Width/height in dpi.
     */
    private Integer standardSize = STANDARD;

    /**
     * The ratio width/height to use in width calculations
     */
    private double ratio;

    /**
     * A new {@link MultiImageIcon} by cloning given master.
     *
     * @param master the master.
     */
    public MultiImageIcon(final MultiImageIcon master) {
        this(master, master.getIconSize());
    }

    /**
     * A new {@link MultiImageIcon} by cloning given master.
     *
     * @param master the master.
     * @param size the rendered size of the multiimage.
     */
    public MultiImageIcon(final MultiImageIcon master, final Integer size) {
        // The clone shares both maps with the master, so icons generated through either are cached
        // for both; only the standard size is separate.
        icons = master.icons;
        sizeCache = master.sizeCache;
        filename = master.filename;
        ratio = master.getRatio();
        setIconSize(size);
    }

    /**
     * A new {@link MultiImageIcon} by filtering given master with specified filter.
     *
     * @param master the master.
     * @param filter the filter.
     */
    public MultiImageIcon(final MultiImageIcon master, final ImageFilter filter) {
        filename = master.filename;
        ratio = master.getRatio();

        // Own maps, so filtered images never enter the master's cache. A null filter copies the
        // native images unchanged.
        icons = new TreeMap();

        setIconSize(master.getIconSize());

        Iterator it = master.getNativeSizes().iterator();

        while (it.hasNext()) {
            Object next = it.next();
            Image image = ((ImageIcon) master.icons.get(next)).getImage();
            // apply the filter to every native size
            if (filter != null) {
                image = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));
            }
            icons.put(next, new ImageIcon(image));
        }

        // The cache starts with the filtered native icons; other sizes are generated from them on
        // demand.
        sizeCache = new TreeMap(icons);
    }

    /**
     * A new {@link MultiImageIcon} single-sized.
     *
     * @param i the single icon.
     */
    public MultiImageIcon(final ImageIcon i) {
        filename = null;
        icons = new TreeMap();
        sizeCache = new TreeMap();

        // The height is the size key and the width follows from the ratio: a 32x16 icon gets size
        // 16 and ratio 2.0.
        Integer size = new Integer(i.getIconHeight());

        icons.put(size, i);
        sizeCache.put(size, i);
        this.standardSize = size;
        this.ratio = (double) i.getIconWidth() / i.getIconHeight();
    }

    /**
     * Creates a new multi-icon.
     *
     * @param filename the filename of the image, without numerical prefix.
     *
     * @exception java.io.FileNotFoundException if file(s) not found.
     */
    public MultiImageIcon(String filename) throws FileNotFoundException {
        File file = new File(filename);
        String name = file.getName();

        // For "icons/open.png" this gives "open" and ".png", and open<digits>.png is read from
        // "icons", and for a bare "open.png" from the working directory. A name without a dot
        // throws StringIndexOutOfBoundsException.
        filename = name.substring(0, name.lastIndexOf("."));

        String extension = name.substring(name.lastIndexOf("."));

        readIcons(file.getAbsoluteFile().getParent(), filename, extension);
    }

    /**
     * Creates an multi-icon based on images in given directory.
     *
     * @param path the path of the images.
     * @param fileName the filename used to look for resolutions.
     * @param extension the extension of the files.
     *
     */
    private void readIcons(final String path, final String fileName, final String extension) throws FileNotFoundException {
        icons = new TreeMap();

        NumberedFileNameFilter filter = new NumberedFileNameFilter(fileName, extension);

        File basepath = new File(path);
        File[] pics = basepath.listFiles(filter);

        // listFiles returns null when the directory is missing or unreadable; that and an empty
        // match both count as not found.
        if (pics == null || pics.length == 0) {
            throw new FileNotFoundException("No such image files: " + path + File.separator + fileName + "###" + extension);
        }

        for (int i = 0; i < pics.length; i++) {
            ImageIcon next = new ImageIcon(pics[i].toString());
            // Keys are the numbers in the file names, taken as heights. Names like "open016.png"
            // and "open16.png" share key 16; the later one listed wins.
            icons.put(filter.toInteger(pics[i]), next);
        }

        // The cache starts with every native icon, so native sizes are never regenerated.
        sizeCache = new TreeMap<>(icons);

        // the ratio is taken from the largest native icon
        this.ratio = ((Icon)icons.get(icons.lastKey())).getIconWidth() / ((Integer)icons.lastKey()).doubleValue();

    }

    /**
     * Returns the specified icon's height at given size.
     *
     * @param s the size.
     *
     * @return the icon's height in dpi.
     */
    public int getIconHeight(final Integer s) {
        // The size is the height by definition; no image is consulted.
        return s.intValue();
    }

    /**
     * Returns the specified icon's width at given size.
     *
     * @param s the size.
     *
     * @return the icon's width in dpi.
     */
    public int getIconWidth(final Integer s) {
        // Truncated toward zero: size 24 with ratio 1.3 gives 31.
        return (int)(s * ratio);
    }

    /**
     * Paints the icon on some graphics target at a certain size, given as {@link java.lang.Integer}.
     *
     * @param c the component to which the painting is related to.
     * @param g the graphics target.
     * @param x the x-position, where the graphics is drawn.
     * @param y the y-position, where the graphics is drawn.
     * @param s the size.
     */
    public void paintIcon(final Component c, Graphics g, int x, int y, final Integer s) {
        extractIcon(s).paintIcon(c, g, x, y);
    }

    /**
     * Extracts an icon at given size.
     *
     * @param s the size.
     *
     * @return the related icon.
     */
    public Icon extractIcon(final Integer s) {
        // The cache may be shared with clones of this icon, so each new size is added for all of
        // them.
        Icon result = (Icon) sizeCache.get(s);
        if (result == null) {
            result = generate(s);
            sizeCache.put(s, result);
        }
        return result;
    }

    /**
     * Extracts an icon at given size, without caching it.
     *
     * @param s the size.
     *
     * @return the related icon.
     */
    public Icon extractIconUncached(final Integer s) {
        // A cached icon is reused, but a missing size is generated anew on every call and not
        // stored.
        Icon result = (Icon) sizeCache.get(s);
        if (result == null) {
            result = generate(s);
        }
        return result;
    }

    /**
     * Returns the image to paint.
     *
     * @return the image of standard size.
     */
    public Image getImage() {
        return getImage(standardSize);
    }

    /**
     * Returns the image to paint.
     *
     * @param size the size of the requested image.
     *
     * @return the image requested.
     */
    public Image getImage(final Integer size) {
        // The cast holds because every entry in both maps is an ImageIcon.
        return ((ImageIcon) extractIcon(size)).getImage();
    }

    /**
     * Returns an <code>MultiIcon</code> representing a view to this multiple-size icon at given size.
     * <br>
     * Instead of creating a new object representing an icon which encapsulates all graphics, it will be more
     * economical, if this method creates a <code>MultiIcon</code> which is related to this, with same base graphics,
     * but at another size.
     *
     * @param s the size.
     *
     * @return the requested <code>MultiIcon</code>.
     */
    public MultiIcon getIcon(final Integer s) {
        return new MultiImageIcon(this, s);
    }

    /**
     * Returns a list of sizes, for which the icon has native (non-automatic-scaled) graphic representations.
     *
     * @return the list of native sizes.
     */
    public Set getNativeSizes() {
        // The live key set of the native map, also seen by clones sharing it.
        return icons.keySet();
    }

    /**
     * Returns the icon's standard size.
     *
     * @return the standard size.
     */
    public Integer getIconSize() {
        return standardSize;
    }

    /**
     * Sets the standard icon size.
     *
     * @param size the new standard size.
     */
    public void setIconSize(final Integer size) {
        // Only the default for the no-size methods changes; caches and native images stay as they
        // are.
        standardSize = size;

    }

    /**
     * Returns the ratio icon width / icon height.
     * 
     * @return ratio.
     */
    public double getRatio() {
        return ratio;
    }


    /**
     * Returns a copy of this object.
     * <br>
     * The originating and resulting icon share the same resources, thus modifying resources of either will affect
     * the other, as well.
     *
     * @return a clone of this instance.
     */
    public Object clone() {
        return new MultiImageIcon(this);
    }

    /**
     * Returns a <code>MultiIcon</code> representing a view to this multiple-size icon in which the graphics have been
     * filtered with given filter object.
     * <br>
     * The filter is applied to all native sizes; the resulting icon has the same standard size as this.
     *
     * @param filter the filter.
     *
     * @return the requested <code>MultiIcon</code>.
     */
    public MultiIcon getFilteredIcon(final ImageFilter filter) {
        return new MultiImageIcon(this, filter);
    }

    /**
     * Generates a graphics icon (generates means: interpolate) using a nearest similary approximation.
     *
     * @param size the size the generated icon have.
     *
     * @return the generated icon.
     */
    private Icon generate(final Integer size) {
        Integer base = null; // the icon to interpolate from

        {
            // Scales down from the smallest native size at or above the request, else up from the
            // largest below. With natives 16, 32, 48: 24 uses 32, 64 uses 48.
            SortedMap tail = icons.tailMap(size);

            if (tail.size() != 0) {
                base = (Integer) tail.firstKey();
            } else {
                base = (Integer) icons.headMap(size).lastKey();
            }
        }

        ImageIcon icon = (ImageIcon) icons.get(base);

        // Uses the requested height and the ratio width, not the base image's own dimensions.
        Image image = icon.getImage().getScaledInstance(getIconWidth(size), getIconHeight(size), Image.SCALE_AREA_AVERAGING);

        return new ImageIcon(image);
    }

    /**
     * Returns the icon's height regarding the icon's standard size.
     * 
     * @return the icon's height in dpi.
     */
    public int getIconHeight() {
        return getIconHeight(standardSize);
    }

    /**
     * Returns the icon's width regarding the icon's standard size.
     * 
     * @return the icon's width in dpi.
     */
    public int getIconWidth() {
        return getIconWidth(standardSize);
    }

    /**
     * Paints the icon on some graphics target, using icon's standard size.
     *
     * @param c the component to which the painting is related to.
     * @param g the graphics target.
     * @param x the x-position, where the graphics is drawn.
     * @param y the y-position, where the graphics is drawn.
     */
    public void paintIcon(final Component c, Graphics g, int x, int y) {
        paintIcon(c, g, x, y, standardSize);
    }
}
