// Rewrites an unpacked AAR's classes.jar in place so that its references to the old Android support library
// (android.support.*) name the AndroidX classes on the class path instead, as Android's own build does with its
// "jetifier". Only the support classes the AARs used here refer to are mapped. Run by tools/aars/pom.xml after
// unpacking: java tools/Jetify.java <classes.jar>...; a jar without such references is left as it is.
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Jetify {

    private static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        MAP.put("android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper");
        MAP.put("android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper");
        MAP.put("android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild");
        MAP.put("android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent");
        MAP.put("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView");
        MAP.put("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
    }

    public static void main(String[] args) throws IOException {
        for (String jar : args) {
            jetify(Path.of(jar));
        }
    }

    private static void jetify(Path jar) throws IOException {
        Path out = jar.resolveSibling(jar.getFileName() + ".jetified");
        boolean changed = false;
        try (ZipFile zip = new ZipFile(jar.toFile());
             ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data;
                try (InputStream in = zip.getInputStream(entry)) {
                    data = in.readAllBytes();
                }
                if (entry.getName().endsWith(".class")) {
                    byte[] mapped = rewrite(data);
                    changed |= mapped != data;
                    data = mapped;
                }
                zos.putNextEntry(new ZipEntry(entry.getName()));
                zos.write(data);
                zos.closeEntry();
            }
        }
        if (changed) {
            Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetified " + jar);
        } else {
            Files.delete(out);
        }
    }

    /** The class file with its UTF-8 constants mapped; the same array when nothing was mapped. */
    private static byte[] rewrite(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(classFile));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(classFile.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());       // magic
        out.writeInt(in.readInt());       // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {                 // Utf8
                    String s = in.readUTF();
                    String m = map(s);
                    changed |= !m.equals(s);
                    out.writeUTF(m);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:           // long, double: two slots
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        if (!changed) {
            return classFile;
        }
        out.write(in.readAllBytes());
        out.flush();
        return bytes.toByteArray();
    }

    private static String map(String s) {
        if (!s.contains("android/support/")) {
            return s;
        }
        for (Map.Entry<String, String> e : MAP.entrySet()) {
            s = s.replace(e.getKey(), e.getValue());
        }
        return s;
    }
}
