/*
 * Scores a QR module matrix, where 1 marks a dark cell, with four separate penalties: long
 * same-color runs, solid 2x2 blocks, finder-like patterns and dark/light imbalance. Each scorer
 * reads getArray() as [row][column] and returns an int. isMaskedCell separately tells whether a
 * mask pattern applies at a cell, and no state is kept between calls.
 */
package qrcode.penalty;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class MaskPenaltyScorer {
   static int runPenalty(ByteMatrix matrix) {
      // Row scores plus column scores, using the same scan with rows and columns swapped.
      return countRunsInDirection(matrix, true) + countRunsInDirection(matrix, false);
   }

   // Scores runs of five or more equal cells, row by row or column by column.
   private static int countRunsInDirection(ByteMatrix matrix, boolean horizontal) {
      int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
      int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
      byte[][] array = matrix.getArray();
      int penalty = 0;

      for(int outer = 0; outer < outerLimit; ++outer) {
         // Starting at -1 makes the first 0 or 1 cell open a new run.
         byte previous = -1;
         int runLength = 0;

         for(int inner = 0; inner < innerLimit; ++inner) {
            byte cell;
            if (horizontal) {
               cell = array[outer][inner];
            } else {
               cell = array[inner][outer];
            }

            if (cell == previous) {
               ++runLength;
            } else {
               if (runLength >= 5) {
                  // A run of n cells adds n - 2. For example, a run of 7 adds 7 - 5 + 3 = 5, and a
                  // run of 4 adds nothing.
                  penalty += runLength - 5 + 3;
               }

               previous = cell;
               runLength = 1;
            }
         }

         // Scores a run that reaches the end of the line, which the inner loop never closes.
         if (runLength >= 5) {
            penalty += runLength - 5 + 3;
         }
      }

      return penalty;
   }

   // Counts 2x2 blocks of one color.
   static int blockPenalty(ByteMatrix matrix) {
      byte[][] array = matrix.getArray();
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int count = 0;

      // Each loop stops one short so that row + 1 and column + 1 stay inside. Blocks overlap, so a
      // solid 3x3 area counts 4 blocks for 12 points.
      for(int row = 0; row < height - 1; ++row) {
         for(int column = 0; column < width - 1; ++column) {
            byte value = array[row][column];
            if (value == array[row][column + 1] && value == array[row + 1][column] && value == array[row + 1][column + 1]) {
               ++count;
            }
         }
      }

      return count * 3;
   }

   // Counts 1:1:3:1:1 finder-like patterns with four light cells on either side.
   static int finderPenalty(ByteMatrix matrix) {
      byte[][] array = matrix.getArray();
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int count = 0;

      for(int row = 0; row < height; ++row) {
         for(int column = 0; column < width; ++column) {
            byte[] rowCells = array[row];
            // The seven cells sit at column to column + 6. The light check covers column - 4 to
            // column - 1 or column + 7 to column + 10, and one side is enough.
            if (column + 6 < width && rowCells[column] == 1 && rowCells[column + 1] == 0 && rowCells[column + 2] == 1 && rowCells[column + 3] == 1 && rowCells[column + 4] == 1 && rowCells[column + 5] == 0 && rowCells[column + 6] == 1 && (isLightRun(rowCells, column - 4, column) || isLightRun(rowCells, column + 7, column + 11))) {
               ++count;
            }

            if (row + 6 < height && array[row][column] == 1 && array[row + 1][column] == 0 && array[row + 2][column] == 1 && array[row + 3][column] == 1 && array[row + 4][column] == 1 && array[row + 5][column] == 0 && array[row + 6][column] == 1 && (isLightColumnRun(array, column, row - 4, row) || isLightColumnRun(array, column, row + 7, row + 11))) {
               ++count;
            }
         }
      }

      // Each horizontal or vertical match is worth 40.
      return count * 40;
   }

   // Penalizes deviation of the dark-cell ratio from one half, in steps of 5%.
   static int balancePenalty(ByteMatrix matrix) {
      byte[][] array = matrix.getArray();
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int darkCells = 0;

      for(int row = 0; row < height; ++row) {
         byte[] rowCells = array[row];

         for(int column = 0; column < width; ++column) {
            if (rowCells[column] == 1) {
               ++darkCells;
            }
         }
      }

      int totalCells = matrix.getHeight() * matrix.getWidth();
      // Integer steps: with 441 cells and 260 dark, |520 - 441| = 79, and 790 / 441 = 1, which
      // gives 10. A matrix with no cells divides by zero.
      return Math.abs(darkCells * 2 - totalCells) * 10 / totalCells * 10;
   }

   static boolean isMaskedCell(int maskPattern, int x, int y) {
      int bit;
      switch(maskPattern) {
      case 0:
         bit = y + x & 1;
         break;
      case 1:
         bit = y & 1;
         break;
      case 2:
         bit = x % 3;
         break;
      case 3:
         bit = (y + x) % 3;
         break;
      case 4:
         bit = y / 2 + x / 3 & 1;
         break;
      case 5:
         bit = (y * x & 1) + y * x % 3;
         break;
      case 6:
         bit = (y * x & 1) + y * x % 3 & 1;
         break;
      case 7:
         bit = y * x % 3 + (y + x & 1) & 1;
         break;
      default:
         throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
      }

      // Returns true where the pattern's expression is 0. Since + binds before &, y + x & 1 means
      // (y + x) & 1. For pattern 2, x = 3 gives 0 and so true, while x = 4 gives 1 and so false. A
      // pattern outside 0 to 7 throws.
      return bit == 0;
   }

   private static boolean isLightRun(byte[] rowCells, int from, int to) {
      // Clamps the range to the row, so cells past either edge count as light. A pattern starting
      // at column 0 has an empty range before it, which returns true.
      from = Math.max(from, 0);
      to = Math.min(to, rowCells.length);

      for(int index = from; index < to; ++index) {
         if (rowCells[index] == 1) {
            return false;
         }
      }

      return true;
   }

   private static boolean isLightColumnRun(byte[][] array, int column, int from, int to) {
      // Same check down one column, clamped to the row count.
      from = Math.max(from, 0);
      to = Math.min(to, array.length);

      for(int index = from; index < to; ++index) {
         if (array[index][column] == 1) {
            return false;
         }
      }

      return true;
   }
}
