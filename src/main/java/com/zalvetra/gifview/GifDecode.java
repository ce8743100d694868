package com.zalvetra.gifview;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GIF87a/89a decoder: reads the whole stream and turns every image into a full-size ARGB_8888
 * frame, composited over the earlier frames as their disposal methods say. Delays are in ms.
 */
public class GifDecode {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * Delays below this are shown at DEFAULT_DELAY, as browsers do.
     */
    private static final int MIN_DELAY = 20;
    private static final int DEFAULT_DELAY = 100;
    private static final int MAX_CODES = 4096;

    private byte[] data;
    private int pos;
    private int width;
    private int height;
    private int[] globalColors;
    /**
     * The canvas the frames are composited on.
     */
    private int[] canvas;

    // graphic control extension of the next image
    private int dispose;
    private boolean transparency;
    private int transIndex;
    private int delay;

    // the previous image, for its disposal
    private int lastDispose;
    private int lastX, lastY, lastW, lastH;
    private int[] beforeLast;

    private final List<GifFrame> frames = new ArrayList<GifFrame>();

    public static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    /**
     * @return {@link #STATUS_OK}, or {@link #STATUS_FORMAT_ERROR} / {@link #STATUS_OPEN_ERROR}
     */
    public int read(InputStream is) {
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        }
        try {
            return readContents();
        } catch (IndexOutOfBoundsException e) {
            // truncated stream: keep the frames read so far
            return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public GifFrame getGifFrame(int n) {
        return frames.get(n);
    }

    private int readContents() {
        if (data.length < 13 || !new String(data, 0, 6).startsWith("GIF")) {
            return STATUS_FORMAT_ERROR;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        pos += 2; // background color index, pixel aspect ratio
        if ((packed & 0x80) != 0) {
            globalColors = readColorTable(2 << (packed & 7));
        }
        if (width <= 0 || height <= 0) {
            return STATUS_FORMAT_ERROR;
        }
        canvas = new int[width * height];
        while (true) {
            int code = readByte();
            if (code == 0x2C) {
                if (!readImage()) {
                    return STATUS_FORMAT_ERROR;
                }
            } else if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B) {
                break;
            } else if (code != 0x00) {
                return STATUS_FORMAT_ERROR;
            }
        }
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private void readGraphicControl() {
        readByte(); // block size, 4
        int packed = readByte();
        dispose = (packed & 0x1C) >> 2;
        transparency = (packed & 1) != 0;
        delay = readShort() * 10;
        transIndex = readByte();
        readByte(); // block terminator
    }

    private boolean readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColors;
        if (colors == null) {
            return false;
        }
        byte[] pixels = decodeLzw(iw * ih);

        disposeLast();
        if (dispose == 3) {
            beforeLast = canvas.clone();
        }
        for (int line = 0; line < ih; line++) {
            int row = iy + (interlace ? interlacedRow(line, ih) : line);
            if (row < 0 || row >= height) {
                continue;
            }
            for (int col = 0; col < iw; col++) {
                int x = ix + col;
                if (x < 0 || x >= width) {
                    continue;
                }
                int index = pixels[line * iw + col] & 0xFF;
                if (transparency && index == transIndex) {
                    continue;
                }
                canvas[row * width + x] = index < colors.length ? colors[index] : 0;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
        frames.add(new GifFrame(bitmap, delay < MIN_DELAY ? DEFAULT_DELAY : delay));

        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        // the graphic control extension applies to one image only
        dispose = 0;
        transparency = false;
        delay = 0;
        return true;
    }

    /**
     * Applies the previous image's disposal: 2 clears its area, 3 restores what was there.
     */
    private void disposeLast() {
        if (lastDispose == 2) {
            for (int y = Math.max(lastY, 0); y < Math.min(lastY + lastH, height); y++) {
                Arrays.fill(canvas, y * width + Math.max(lastX, 0), y * width + Math.min(lastX + lastW, width), 0);
            }
        } else if (lastDispose == 3 && beforeLast != null) {
            System.arraycopy(beforeLast, 0, canvas, 0, canvas.length);
        }
    }

    /**
     * Interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th from 2,
     * every 2nd from 1.
     */
    private static int interlacedRow(int line, int h) {
        int pass1 = (h + 7) / 8;
        int pass2 = (h + 3) / 8;
        int pass3 = (h + 1) / 4;
        if (line < pass1) {
            return line * 8;
        }
        line -= pass1;
        if (line < pass2) {
            return line * 8 + 4;
        }
        line -= pass2;
        if (line < pass3) {
            return line * 4 + 2;
        }
        return (line - pass3) * 2 + 1;
    }

    /**
     * Decodes the LZW image data (code size byte plus sub-blocks) into npix color indices; missing
     * pixels stay 0.
     */
    private byte[] decodeLzw(int npix) {
        byte[] pixels = new byte[npix];
        int minCodeSize = readByte();
        byte[] lzw = readBlocks();
        if (minCodeSize < 1 || minCodeSize > 11) {
            return pixels;
        }
        int clear = 1 << minCodeSize;
        int endOfInfo = clear + 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int oldCode = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int in = 0;
        int top = 0;
        int pi = 0;
        while (pi < npix) {
            if (top == 0) {
                while (bits < codeSize && in < lzw.length) {
                    datum |= (lzw[in++] & 0xFF) << bits;
                    bits += 8;
                }
                if (bits < codeSize) {
                    break;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (code == endOfInfo || code > available) {
                    break;
                }
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            pixels[pi++] = stack[--top];
        }
        return pixels;
    }

    private int[] readColorTable(int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            colors[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return colors;
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            out.write(data, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int readByte() {
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        return readByte() | (readByte() << 8);
    }
}
