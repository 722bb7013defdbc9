/*
 * Encodes text as a PDF417 barcode with ZXing's encoder, applying optional hints for compaction,
 * dimensions, margin, error correction and charset. encode reads the hints, and generateBarcode
 * builds the module matrix and picks an orientation and whole-number scale that fit the requested
 * size. rotate turns the matrix a quarter turn when needed, and toBitMatrix copies it into a
 * BitMatrix with a margin on every side.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Prise en compte des options pour les barcodes
 */
public final class Pdf417Writer implements Writer {

    /**
     * Ajout d'une marge au tableau
     *
     * @param input       valeur en entrêe
     * @param leftPadding marge ajoutée autour du tableau
     * @return matrice de bits avec la marge
     */
    private static BitMatrix toBitMatrix(byte[][] input, int leftPadding) {
        // Each dimension gets the margin on both sides, so this holds twice the padding. For
        // example, a 5-column, 3-row input with padding 2 gives a 9 by 7 matrix.
        int rightPadding = leftPadding * 2;
        BitMatrix bitMatrix = new BitMatrix(input[0].length + rightPadding,
                input.length + rightPadding);
        bitMatrix.clear();
        // Rows are written bottom-up, so input row 0 lands lowest. With height 7 and padding 2,
        // rows 0, 1 and 2 go to y = 4, 3 and 2.
        for (int y = bitMatrix.getHeight() - leftPadding - 1, inputY = 0; inputY < input.length;
             y--, inputY++) {
            byte[] inputRow = input[inputY];
            for (int x = 0; x < input[0].length; x++) {
                if (inputRow[x] == 1) {
                    bitMatrix.set(x + leftPadding, y);
                }
            }
        }
        return bitMatrix;
    }

    private static BitMatrix generateBarcode(PDF417 encoder, String contents,
                                             int errorCorrectionLevel, int width,
                                             int height, int margin)
            throws WriterException {
        encoder.generateBarcodeLogic(contents,
                errorCorrectionLevel);
        // The base matrix repeats each row four times and is used to judge orientation and fit.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // Rotates when the request and the matrix disagree on which side is longer. For width 100,
        // height 400 and a 60-row by 200-column matrix, the request is tall and the matrix wide,
        // so it becomes 200 rows by 60 columns.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotate(originalScale);
            rotated = true;
        }
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        // Integer division keeps the scale whole. In the example above, 100 / 60 = 1 and 400 / 200
        // = 2, so the scale is 1.
        int scale = Math.min(scaleX, scaleY);

        // A scale of 0 or 1 keeps the base matrix, so the result can exceed the requested size
        // when the barcode does not fit.
        if (scale > 1) {
            byte[][] scaledMatrix =
                    encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated) {
                scaledMatrix = rotate(scaledMatrix);
            }
            return toBitMatrix(scaledMatrix, margin);
        } else {
            return toBitMatrix(originalScale, margin);
        }
    }

    /**
     * Turns the matrix 90 degrees clockwise: source row i becomes destination column length - 1 -
     * i. A 2 by 3 array becomes 3 by 2, with its first row in the right-hand column.
     */
    private static byte[][] rotate(byte[][] array) {
        byte[][] temp = new byte[array[0].length][array.length];
        for (int i = 0; i < array.length; i++) {
            int i1 = array.length - i - 1;
            for (int j = 0; j < array[0].length; j++) {
                temp[j][i1] = array[i][j];
            }
        }
        return temp;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int
            width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Any other format throws IllegalArgumentException rather than WriterException.
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException(
                    "Can only encode PDF_417, but got " + format);
        }
        PDF417 encoder = new PDF417();
        // These defaults apply when the matching hint is absent; margin is counted in output
        // modules per side.
        int margin = 30;
        int errorCorrectionLevel = 2;

        if (hints != null) {
            // Hint values are read through toString, so typed values and their string forms both
            // work. An unparsable number, enum name or charset name throws from the parsing call.
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(
                        Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(
                        hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must be a Dimensions object, because it is cast rather than parsed.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(),
                        dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
                encoder.setEncoding(encoding);
            }
        }

        return generateBarcode(encoder, contents, errorCorrectionLevel, width,
                height, margin);
    }
}
