/*
 * Formats a byte count for display by dividing by 1024 until the next unit would fall below 1,
 * then rounds to two decimals half-up and appends a unit suffix.
 */
package com.custom.service.fileDownload;

import com.garvalix.enigma.EnigmaUtils;

import java.math.BigDecimal;

public class DataManager {

    /**
     * Example: 1536 gives kiloByte 1.5 and megaByte below 1, so the result is "1.50" plus the
     * suffix. Under 1024 the raw double is used unrounded, e.g. 512.0; negative sizes also take
     * this branch.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + EnigmaUtils.enigmatization(new byte[]{});
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + EnigmaUtils.enigmatization(new byte[]{});
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + EnigmaUtils.enigmatization(new byte[]{});
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + EnigmaUtils.enigmatization(new byte[]{});
        }
        // Terabytes is the largest unit, so larger values grow here, e.g. 2048 TB prints as
        // 2048.00.
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + EnigmaUtils.enigmatization(new byte[]{});
    }
}
