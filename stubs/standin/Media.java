/*
 * Part of the stand-in server (standin.StandInServer): makes the media the replies point at, in
 * place of the real CDN files: small PNG images (artwork, avatars, badges, banners, products) and
 * WAV tones (the songs' audio streams, 4 s unless data.json gives a song's "seconds"). Both are
 * generated from the file name, so each name always gives the same file.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    private Media() {
    }

    /** A size x size PNG: a two-colour diagonal gradient with a disc, colours taken from the name. */
    static byte[] png(String name, int size) {
        int h = name.hashCode();
        int r1 = 40 + (h & 0x7f), g1 = 40 + ((h >> 7) & 0x7f), b1 = 40 + ((h >> 14) & 0x7f);
        int r2 = 255 - r1 / 2, g2 = 255 - g1 / 2, b2 = 255 - b1 / 2;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = size / 2.0, rad = size / 4.0;
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                double t = (x + y) / (2.0 * size);
                boolean disc = (x - c) * (x - c) + (y - c) * (y - c) < rad * rad;
                raw.write(disc ? r2 : (int) (r1 + (r2 - r1) * t * 0.5));
                raw.write(disc ? g2 : (int) (g1 + (g2 - g1) * t * 0.5));
                raw.write(disc ? b2 : (int) (b1 + (b2 - b1) * t * 0.5));
            }
        }
        return encode(raw.toByteArray(), size);
    }

    /** A size x size PNG of one colour (0xRRGGBB). */
    static byte[] solid(int rgb, int size) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        return encode(raw.toByteArray(), size);
    }

    private static byte[] encode(byte[] raw, int size) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(size);
            d.writeInt(size);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A mono 16-bit 22.05 kHz WAV: a tone of the given seconds, its pitch taken from the name, faded in and out. */
    static byte[] wav(String name, double seconds) {
        int rate = 22050;
        int n = (int) (rate * seconds);
        double freq = 220.0 * Math.pow(2, Math.floorMod(name.hashCode(), 24) / 12.0);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n * 2);
        writeAscii(out, "RIFF");
        le32(out, 36 + n * 2);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        le32(out, 16);
        le16(out, 1);          // PCM
        le16(out, 1);          // mono
        le32(out, rate);
        le32(out, rate * 2);   // byte rate
        le16(out, 2);          // block align
        le16(out, 16);         // bits
        writeAscii(out, "data");
        le32(out, n * 2);
        int fade = rate / 10;
        for (int i = 0; i < n; i++) {
            double env = Math.min(1.0, Math.min(i, n - 1 - i) / (double) fade);
            double v = Math.sin(2 * Math.PI * freq * i / rate) * 0.6 + Math.sin(2 * Math.PI * freq * 1.5 * i / rate) * 0.2;
            le16(out, (int) (v * env * 0.5 * Short.MAX_VALUE));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private static void le32(ByteArrayOutputStream out, int v) {
        le16(out, v & 0xffff);
        le16(out, (v >> 16) & 0xffff);
    }
}
