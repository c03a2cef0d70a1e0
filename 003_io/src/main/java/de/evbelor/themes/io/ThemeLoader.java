/*
 * Converts a theme to and from a zip archive, and merges edited content from one theme into
 * another. saveTheme first checks that every theme-set item has image data, then writes each image
 * as an entry named by its path, and finally writes the theme document as ThemeSettings.xml.
 * loadTheme reads each entry into memory. It parses ThemeSettings.xml into the theme's document
 * and builds the object tree through readChildren, and it stores all other entries as image data
 * keyed by entry name. mergeThemes copies metadata, existing properties, edited set variants and
 * edited standalone icons from the source theme into the target theme.
 */
package de.evbelor.themes.io;

import de.evbelor.themes.model.AbstractThemeObject;
import de.evbelor.themes.model.Theme;
import de.evbelor.themes.model.ThemeCategory;
import de.evbelor.themes.model.ThemeItem;
import de.evbelor.themes.model.ThemeSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ThemeLoader {

    /**
     * Return codes of mergeThemes.
     */
    public static final int MERGE_ERROR_OK = 0;
    public static final int MERGE_ERROR_NO_IMAGE_DATA = 1;

    public static byte[] saveTheme(Theme theme) throws IOException, Exception {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);

        // The check runs before any entry is written, so an incomplete theme throws and no archive
        // bytes are returned.
        for (String themeSet : theme.getThemeSetKeys()) {
            ThemeSet set = theme.getThemeSet(themeSet);
            for (ThemeItem item : set.getChildItems()) {
                for (String path : item.getImagePaths()) {
                    // Null and zero-length data both count as a missing icon.
                    if (theme.getImageData(path) == null || theme.getImageData(path).length == 0) {
                        throw new Exception("An icon is missing for: " + item.getTitle());
                    }
                }

            }
        }

        // Every stored image path is written, not just the ones referenced by theme sets.
        for (String path : theme.getImagePaths()) {
            ZipEntry ze = new ZipEntry(path);
            zos.putNextEntry(ze);
            zos.write(theme.getImageData(path));
            zos.closeEntry();
        }


        ZipEntry ze = new ZipEntry("ThemeSettings.xml");
        zos.putNextEntry(ze);
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        outputter.output(theme.getDocument(), zos);
        zos.closeEntry();

        // Closing the stream writes the zip central directory, so toByteArray must come after
        // close or the archive would be incomplete.
        zos.close();
        return baos.toByteArray();
    }

    public static Theme loadTheme(InputStream in, boolean defaultTheme) throws IOException, Exception {

        // The whole input is buffered byte by byte and the caller's stream is closed here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int c = in.read();
        while (c != -1) {
            baos.write(c);
            c = in.read();
        }
        in.close();
        byte[] bytes = baos.toByteArray();

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ZipInputStream zin = new ZipInputStream(bais);
        Theme theme = new Theme("New Theme", defaultTheme);

        ZipEntry ze = null;
        boolean foundThemeSettings = false;
        while ((ze = zin.getNextEntry()) != null) {

            // The buffer is reused for each entry, so without this reset every entry would also
            // hold the bytes of all earlier entries.
            baos.reset();
            c = zin.read();
            while (c != -1) {
                baos.write(c);
                c = zin.read();
            }

            if (ze.getName().equals("ThemeSettings.xml")) {
                SAXBuilder builder = new SAXBuilder();
                // External entities and external DTD loading are turned off, so parsing uses only
                // the bytes inside the archive.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builder.setExpandEntities(false);
                Document doc = builder.build(new ByteArrayInputStream(baos.toByteArray()));

                theme.setDocument(doc);

                Element theme_element = doc.getRootElement();
                Element colors = theme_element.getChild("themeColors");
                Element categories = theme_element.getChild("images");
                // A settings file without an images element is rejected, even though the zip
                // itself was read.
                if (categories == null) {
                    throw new Exception("The selected file is not a valid theme.");
                }
                readChildren(categories, theme);
                foundThemeSettings = true;
            } else {
                // Any entry not named ThemeSettings.xml becomes image data, whether it comes
                // before or after the settings entry.
                theme.setImageData(ze.getName(), baos.toByteArray());
            }

        }

        // An archive with no settings entry is rejected, even if it contained images.
        if (!foundThemeSettings) {
            throw new Exception("The selected file is not a valid theme.");
        }

        return theme;


    }

    /**
     * Merge the changed items of a source theme into the target theme
     * @param source theme to merge into the target theme
     * @param target theme to be merged with source theme
     * @param mergeIdent to be set as merge source ident in the target theme
     * @return Error codes. MERGE_ERROR_OK if no error, or MERGE_ERROR_NO_IMAGE_DATA
     * if an edited item in the source theme has no image data.
     */
    public static int mergeThemes(Theme source, Theme target, String mergeIdent) {
        System.out.println("Merging themes for "+mergeIdent);
        target.setTitle(source.getTitle());
        target.setAuthor(source.getAuthor());
        target.setLastChanged(source.getLastChanged());

        // Only keys that already exist in the target are overwritten, so source-only properties
        // are dropped.
        for (String key : source.getPropertyKeys()) {
            if (target.getProperty(key, null) != null) {
                target.setProperty(key, source.getProperty(key, null));
            }
        }
        //merge theme sets
        for (String setKey : target.getThemeSetKeys()) {
            ThemeSet targetSet = target.getThemeSet(setKey);
            ThemeSet sourceSet = source.getThemeSet(setKey);
            if (sourceSet != null) {
                for (int i : sourceSet.getSetKeys()) {
                    // Only variant indices marked as edited in the source are copied.
                    if (sourceSet.getEdited(i)) {

                        if (!targetSet.containsKey(i)) {
                            targetSet.addSet(i, sourceSet.getSetTitle(i));
                        } else {
                            targetSet.setSetTitle(i, sourceSet.getSetTitle(i));
                        }

                        // For each target item, the matching source item for variant i is found,
                        // and its image bytes are looked up in the source theme's image store by
                        // that variant's path.
                        for (ThemeItem targetItem : targetSet.getChildItems()) {

                            ThemeItem sourceItem = source.getThemeItem(targetItem.getKey(), i);

                            byte[] srcData = source.getImageData(sourceItem.getImagePath(i));
                            if (srcData == null) {
                                System.out.println("Theme contains empty image.");
                                // This returns early, and title, author, properties and earlier
                                // variants are already changed in the target at that point.
                                return MERGE_ERROR_NO_IMAGE_DATA;
                            }
                            targetItem.setImageData(srcData, i, sourceItem.getExtension(i));
                        }

                    }
                }
            }
        }

        //merge normal icons
        for (String key : target.getThemeItemKeys()) {
            // Items whose parent is a ThemeSet were handled above, so only standalone icons are
            // merged here, using variant index -1.
            ThemeItem i = source.getThemeItem(key);

            if (i != null && !(i.getParent() instanceof ThemeSet) && i.getEdited()) {

                byte[] srcData = i.getImageData(-1);
                if (srcData == null) {
                    System.out.println("Theme contains empty image.");
                    return MERGE_ERROR_NO_IMAGE_DATA;
                }

                ThemeItem targetItem = target.getThemeItem(key);
                targetItem.setImageData(srcData, -1, i.getExtension(0));

            }
        }
        // The merge ident is recorded only when every copied item had image data.
        target.setMergedWith(mergeIdent);
        return MERGE_ERROR_OK;
    }

    /**
     * Builds the object tree recursively from the XML, matching elements by name. Category and
     * iconset elements become child objects and are descended into, icon elements become leaf
     * items, and any other element is skipped along with its children. For example, images >
     * category > icon gives theme → ThemeCategory → ThemeItem.
     */
    public static void readChildren(Element e, AbstractThemeObject aThemeObject) {
        List<Element> children = e.getChildren();
        for (Element child : children) {
            if (child.getName().equals("category")) {
                ThemeCategory cat = new ThemeCategory(child, aThemeObject);
                aThemeObject.addChildObject(cat);
                readChildren(child, cat);
            }

            if (child.getName().equals("iconset")) {
                ThemeSet set = new ThemeSet(child, aThemeObject);
                aThemeObject.addChildObject(set);
                readChildren(child, set);
            }

            if (child.getName().equals("icon")) {
                ThemeItem item = new ThemeItem(child, aThemeObject);
                aThemeObject.addChildObject(item);
            }


        }
    }
}
