/*
 * Dense matrix helpers on flat double arrays, where element (i, j) of an r×c matrix sits at i*c +
 * j. Both methods return a new array, leave their inputs unchanged, and return null instead of
 * throwing on the shape errors they check.
 */
package com.tj.cn.commonutils.utils.mathHelper;

/**
 * 行优先存储的小矩阵运算。
 */
public class jfzMatLib {
    private static final String TAG = "jfzMatLib";

    /** 方阵求逆（高斯-约当，列主元）；奇异或非方阵返回 null */
    public static double[] MatInv(double[] m, int rows, int cols) {
        if (m == null || rows != cols || m.length < rows * cols) {
            return null;
        }
        int n = rows;
        // Builds the augmented matrix [m | I] as n rows of 2n entries. Row operations turn the
        // left half into I, which leaves the inverse in the right half.
        double[] a = new double[n * 2 * n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                a[i * 2 * n + j] = m[i * n + j];
            }
            a[i * 2 * n + n + i] = 1;
        }
        for (int c = 0; c < n; c++) {
            // Partial pivoting: takes the row at or below c with the largest magnitude in column
            // c, which limits rounding error.
            int p = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(a[r * 2 * n + c]) > Math.abs(a[p * 2 * n + c])) {
                    p = r;
                }
            }
            double pv = a[p * 2 * n + c];
            // Only an exact zero pivot counts as singular.
            if (pv == 0) {
                return null;
            }
            // One pass swaps rows c and p and divides row c by pv, which makes the pivot 1. When p
            // == c the swap changes nothing.
            for (int k = 0; k < 2 * n; k++) {
                double t = a[c * 2 * n + k];
                a[c * 2 * n + k] = a[p * 2 * n + k];
                a[p * 2 * n + k] = t;
                a[c * 2 * n + k] /= pv;
            }
            // Clears column c in every other row, above and below, so no back substitution is
            // needed. Example: m = [2 0; 0 4] gives the inverse [0.5 0; 0 0.25].
            for (int r = 0; r < n; r++) {
                double f = a[r * 2 * n + c];
                if (r == c || f == 0) {
                    continue;
                }
                for (int k = 0; k < 2 * n; k++) {
                    a[r * 2 * n + k] -= f * a[c * 2 * n + k];
                }
            }
        }
        double[] inv = new double[n * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(a, i * 2 * n + n, inv, i * n, n);
        }
        return inv;
    }

    /** 矩阵乘法 (ar×ac)·(br×bc) → ar×bc；维数不符返回 null */
    public static double[] MatMul(double[] a, int ar, int ac, double[] b, int br, int bc) {
        if (a == null || b == null || ac != br) {
            return null;
        }
        double[] c = new double[ar * bc];
        for (int i = 0; i < ar; i++) {
            for (int j = 0; j < bc; j++) {
                double s = 0;
                for (int k = 0; k < ac; k++) {
                    s += a[i * ac + k] * b[k * bc + j];
                }
                c[i * bc + j] = s;
            }
        }
        return c;
    }
}
