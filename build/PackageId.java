// Build step: moves the resources that aapt compiled from package id 0x7f to 0x27, the package id
// of the committed R.java. Run as: java PackageId.java <aapt apk> <out apk> <aapt R.java> <out R.java>
// It rewrites resources.arsc and every binary XML in the apk (manifest included), adds a library
// chunk naming the package so that 0x27 references resolve, and copies the generated R.java of the
// SDK's resources with its ids moved the same way.

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Package ids sit in the top byte of a resource id, and ref rewrites only the ids whose top byte
 * equals FROM.
 */
public class PackageId {

    static final int FROM = 0x7f;
    static final int TO = 0x27;

    public static void main(String[] args) throws Exception {
        // Every entry of the input apk is copied, in order, to the output apk; resources.arsc and
        // binary XML are rewritten on the way.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (entry.getName().equals("resources.arsc")) {
                    data = table(data);
                } else if (entry.getName().endsWith(".xml") && data.length > 8 && u16(buf(data), 0) == 0x0003) {
                    // The wrapping buffer shares data, so the XML is patched in place. The length
                    // check and the chunk type 0x0003 at offset 0 skip XML kept as plain text.
                    xml(buf(data), 0, data.length);
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // For a STORED entry, ZipOutputStream needs the size, compressed size and CRC
                // before putNextEntry, so they are computed from the rewritten bytes. Deflated
                // entries get these values after their data.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Path r = Path.of(args[3]);
        Files.createDirectories(r.getParent());
        // Every "0x7f" in the source text becomes "0x27", so 0x7f0a0001 is written as 0x270a0001.
        // The parent folder is created first so that the output path may be new.
        Files.writeString(r, Files.readString(Path.of(args[2])).replace("0x7f", "0x27"));
    }

    static ByteBuffer buf(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static int u16(ByteBuffer b, int at) {
        return b.getShort(at) & 0xffff;
    }

    /** Moves a resource id of package FROM to package TO. */
    static void ref(ByteBuffer b, int at) {
        int id = b.getInt(at);
        if ((id >>> 24) == FROM) {
            // Only the top byte changes: 0x7f010005 becomes 0x27010005. Ids of other packages are
            // left as they are.
            b.putInt(at, (TO << 24) | (id & 0xffffff));
        }
    }

    /** A Res_value: references and attributes, plain or dynamic, point into the package. */
    static void value(ByteBuffer b, int at) {
        // A Res_value is a size, a zero byte, the dataType and a 4-byte data word. The type is
        // therefore at offset 3 and the id at offset 4.
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) {
            ref(b, at + 4);
        }
    }

    static byte[] table(byte[] data) {
        ByteBuffer b = buf(data);
        int packageAt = -1;
        // Each step skips the chunk size stored at offset 4 of the chunk. Only package chunks
        // (0x0200) are entered, and packageAt ends as the last one found.
        for (int at = u16(b, 2); at < data.length; at += b.getInt(at + 4)) {
            if (u16(b, at) == 0x0200) {
                packageAt = at;
                b.putInt(at + 8, TO);
                int end = at + b.getInt(at + 4);
                // Inside the package, chunks start after its header. Type chunks (0x0201) hold the
                // entries whose ids and values are moved.
                for (int c = at + u16(b, at + 2); c < end; c += b.getInt(c + 4)) {
                    if (u16(b, c) == 0x0201) {
                        type(b, c);
                    }
                }
            }
        }
        // A library chunk naming the package itself, so that its references resolve as 0x27.
        byte[] name = new byte[256];
        // The 256 bytes at offset 12 of the package header are its UTF-16 name, which is copied
        // into the library entry.
        b.get(packageAt + 12, name);
        ByteBuffer lib = ByteBuffer.allocate(12 + 4 + 256).order(ByteOrder.LITTLE_ENDIAN);
        // The chunk has type 0x0203, a 12-byte header, a total size of 272 and one entry, made of
        // the package id TO followed by the name.
        lib.putShort((short) 0x0203).putShort((short) 12).putInt(lib.capacity()).putInt(1).putInt(TO).put(name);
        int packageEnd = packageAt + b.getInt(packageAt + 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The chunk is spliced in right after the package's last byte, so nothing before it moves
        // and packageAt is still valid in the result.
        out.write(data, 0, packageEnd);
        out.write(lib.array(), 0, lib.capacity());
        out.write(data, packageEnd, data.length - packageEnd);
        ByteBuffer result = buf(out.toByteArray());
        result.putInt(4, result.capacity());
        // The table size and the package size both grow by 272, which makes the library chunk the
        // package's last child; a package of 0x2000 bytes becomes 0x2110.
        result.putInt(packageAt + 4, b.getInt(packageAt + 4) + lib.capacity());
        return result.array();
    }

    static void type(ByteBuffer b, int at) {
        // The type header holds entryCount at offset 12 and entriesStart at offset 16, and the
        // 4-byte entry offsets follow the header.
        int count = b.getInt(at + 12);
        int entriesStart = at + b.getInt(at + 16);
        int offsets = at + u16(b, at + 2);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = entriesStart + offset;
            int size = u16(b, entry);
            // Flag 0x0001 marks a map entry. Its parent id at offset 8 and its item count at
            // offset 12 come first, and the items start at the entry's size.
            if ((u16(b, entry + 2) & 0x0001) != 0) {
                ref(b, entry + 8);
                int items = b.getInt(entry + 12);
                // Each map item is 12 bytes, an attribute id followed by a Res_value, so both
                // parts are moved.
                for (int m = 0, item = entry + size; m < items; m++, item += 12) {
                    ref(b, item);
                    value(b, item + 4);
                }
            } else {
                value(b, entry + size);
            }
        }
    }

    static void xml(ByteBuffer b, int start, int end) {
        for (int at = start + u16(b, start + 2); at < end; at += b.getInt(at + 4)) {
            int type = u16(b, at);
            if (type == 0x0180) {
                // The resource map holds one attribute id per 4 bytes, from the end of its header
                // to the end of the chunk.
                for (int i = at + u16(b, at + 2); i < at + b.getInt(at + 4); i += 4) {
                    ref(b, i);
                }
            } else if (type == 0x0102) {
                int ext = at + u16(b, at + 2);
                // In the start-element extension, attributeStart, attributeSize and attributeCount
                // are shorts at offsets 8, 10 and 12, counted from the extension.
                int first = ext + u16(b, ext + 8);
                int size = u16(b, ext + 10);
                int count = u16(b, ext + 12);
                for (int i = 0; i < count; i++) {
                    // The Res_value sits at offset 12 of each attribute, after its namespace, name
                    // and raw-value words; raw strings are left unchanged.
                    value(b, first + i * size + 12);
                }
            }
        }
    }
}
