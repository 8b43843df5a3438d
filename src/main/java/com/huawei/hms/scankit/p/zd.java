/*
 * Writes DATA_MATRIX symbols as scaled module bitmaps. The public a rejects empty contents, other
 * formats and negative sizes. It then reads the shape, minimum and maximum size, and margin from
 * hints, and passes the text through Jd.a, Kd.a, Id.a and Ed. The first private a copies the Ed
 * modules into a je grid, adding alternating and solid border rows and columns around each region.
 * The second private a scales that grid into a bb_2 output.
 */
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;

import java.util.Map;

public final class zd implements qd {

    // Lays the placed data modules out with the alignment borders around each data region.
    private static bb_2 a(Ed modulePlacement, Kd symbolInfo, int width, int height, int margin) {
        int dataWidth = symbolInfo.e();
        int dataHeight = symbolInfo.d();
        je grid = new je(symbolInfo.g(), symbolInfo.f());
        int gridY = 0;
        for (int y = 0; y < dataHeight; y++) {
            if (y % symbolInfo.g == 0) {
                int topX = 0;
                for (int x = 0; x < symbolInfo.g(); x++) {
                    grid.a(topX, gridY, x % 2 == 0);
                    topX++;
                }
                gridY++;
            }
            int gridX = 0;
            for (int x = 0; x < dataWidth; x++) {
                if (x % symbolInfo.f == 0) {
                    grid.a(gridX, gridY, true);
                    gridX++;
                }
                grid.a(gridX, gridY, modulePlacement.a(x, y));
                gridX++;
                int regionWidth = symbolInfo.f;
                if (x % regionWidth == regionWidth - 1) {
                    grid.a(gridX, gridY, y % 2 == 0);
                    gridX++;
                }
            }
            gridY++;
            int regionHeight = symbolInfo.g;
            if (y % regionHeight == regionHeight - 1) {
                int bottomX = 0;
                for (int x = 0; x < symbolInfo.g(); x++) {
                    grid.a(bottomX, gridY, true);
                    bottomX++;
                }
                gridY++;
            }
        }
        return a(grid, width, height, margin);
    }

    // Scales the module grid into the requested output size, centred inside the margin.
    private static bb_2 a(je grid, int width, int height, int margin) {
        bb_2 output;
        int gridWidth = grid.c();
        int gridHeight = grid.b();
        int outputWidth = Math.max(width, (margin * 2) + gridWidth);
        int outputHeight = Math.max(height, (margin * 2) + gridHeight);
        int multiple = Math.min(outputWidth / ((margin * 2) + gridWidth), outputHeight / ((margin * 2) + gridHeight));
        int leftPadding = (outputWidth - (gridWidth * multiple)) / 2;
        int topPadding = (outputHeight - (gridHeight * multiple)) / 2;
        // If the request is smaller than the grid, the output is exactly grid-sized with no
        // padding. In that case outputWidth is at least 2 * margin + gridWidth, so with a
        // non-negative margin, multiple comes out as 1 for a 10x10 request and a 14x14 grid.
        if (height < gridHeight || width < gridWidth) {
            output = new bb_2(gridWidth, gridHeight);
            topPadding = 0;
            leftPadding = 0;
        } else {
            output = new bb_2(outputWidth, outputHeight);
        }
        output.a();
        int inputY = 0;
        while (inputY < gridHeight) {
            int outputX = leftPadding;
            for (int inputX = 0; inputX < gridWidth; inputX++) {
                // Each set grid cell is passed to output.a as a block at the current offset, with
                // multiple used for both width and height.
                if (grid.a(inputX, inputY) == 1) {
                    output.a(outputX, topPadding, multiple, multiple);
                }
                outputX += multiple;
            }
            inputY++;
            topPadding += multiple;
        }
        return output;
    }

    @Override
    public bb_2 a(String contents, BarcodeFormat barcodeFormat, int width, int height, Map<ke, ?> hints) {
        // Checked in this order, so an empty string is reported before a wrong format; a null
        // contents fails on isEmpty.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (barcodeFormat != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + barcodeFormat);
        } else if (width >= 0 && height >= 0) {
            // Defaults are a forced square shape, no size bounds and a 4-module margin, each
            // replaced only by a non-null hint.
            Ld symbolShape = Ld.FORCE_SQUARE;
            nd minSize = null;
            nd maxSize = null;
            int margin = 4;
            if (hints != null) {
                Ld requestedShape = (Ld) hints.get(ke.DATA_MATRIX_SHAPE);
                if (requestedShape != null) {
                    symbolShape = requestedShape;
                }
                nd requestedMinSize = (nd) hints.get(ke.MIN_SIZE);
                if (requestedMinSize != null) {
                    minSize = requestedMinSize;
                }
                nd requestedMaxSize = (nd) hints.get(ke.MAX_SIZE);
                if (requestedMaxSize != null) {
                    maxSize = requestedMaxSize;
                }
                if (hints.containsKey(ke.MARGIN)) {
                    try {
                        // The margin hint is parsed from its toString, so either an Integer or a
                        // numeric String works; a parse failure is rethrown unchanged.
                        margin = Integer.parseInt(hints.get(ke.MARGIN).toString());
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
            String encoded = Jd.a(contents, symbolShape, minSize, maxSize);
            // The symbol is chosen from the encoded length together with the same shape and size
            // bounds, and its two dimensions size the Ed placement.
            Kd symbolInfo = Kd.a(encoded.length(), symbolShape, minSize, maxSize, true);
            String codewords = Id.a(encoded, symbolInfo);
            Ed modulePlacement = new Ed(codewords, symbolInfo.e(), symbolInfo.d());
            modulePlacement.a();
            return a(modulePlacement, symbolInfo, width, height, margin);
        } else {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }
    }
}
