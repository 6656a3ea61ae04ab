package com.privelio.main;

public final class LunarCalendar {
    // 天干
    private static String[] tg = {"", "", "", "", "", "",
            "", "", "", ""};
    // 地支
    private static String[] dz = {"", "", "", "", "", "",
            "", "", "", "", "", ""};
    private static String[] chinaMonth = {"", "", "", "", "", "",
            "", "", "", "", "", ""};
    // 星期
    private static String[] week = {"", "",
            "", "", "", "", ""};
    // 自1841年起每年12个月的编码:1为29天,2为30天,3-6为本月与闰月两个月(29+29,29+30,30+29,30+30)
    private static char[][] lunarCalendarTable = {};
    // 每个月的天数,二月在计算时设置
    private static int[] mDays = {31, 0, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31};

    /*
     *  平年除以4不除尽,四年一闰,平年
     *	闰年除以100还是除尽了,百年不闰,平年
     *	闰年除以400还是除尽了,四百年再闰,闰年
     */
    private static int isLeapYear(int y) {
        if (y % 4 != 0) {
            return 0;
        }
        if (y % 100 != 0) {
            return 1;
        }
        if (y % 400 != 0) {
            return 0;
        }
        return 1;
    }

    /*
     * 阳历转农历
     */
    static int[] solarToLunar(int year, int month, int day) {
        int yearSize = 0;
        int datas[] = new int[203];
        int count = 0;
        if (isLeapYear(year) == 1) {
            mDays[1] = 29;
        } else {
            mDays[1] = 28;
        }
        long total;//总共的天数
		/*
		 *	先计算出两个日期相差天数,之后由天数通过循环,判断到达某一年,某一月,某一日
		 */
        total = (year - 1) * 365L + (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400 + day;
        // 加上本年之前各月的天数
        for (int i = 0; i < month - 1; i++) {
            total += mDays[i];
        }
        // 换算为相对起点的天数
        total = total - 672069 + 1;
        // 1841至2043
        for (int i = 0; i <= (year - 1841); i++) {
            datas[i] = 0;
            for (int j = 0; j < 12; j++) {
                switch (lunarCalendarTable[i][j]) {
                    case 0x01:
                        yearSize = 29;
                        break;
                    case 0x02:
                        yearSize = 30;
                        break;
                    case 0x03:
                        yearSize = 58;
                        break;
                    case 0x04:
                        yearSize = 59;
                        break;
                    case 0x05:
                        yearSize = 59;
                        break;
                    case 0x06:
                        yearSize = 60;
                        break;
                }
                datas[i] += yearSize;
            }
        }
        // 减去各年天数,减完为止,是年
        while (total > datas[count]) {
            total -= datas[count++];
        }
        // 相差天数减去各月天数,减完为止,是月
        int i = 0;
        int firstSize = 0;
        int run = 0;
        while (true) {
            if (lunarCalendarTable[count][i] <= 2) {
                int monthSize = lunarCalendarTable[count][i] + 28;
                if (total > monthSize) {
                    total -= monthSize;
                    i++;
                    continue;
                }
            } else {
                // 含闰月的编码:本月天数与闰月天数
                switch (lunarCalendarTable[count][i]) {
                    case 0x03:
                        firstSize = 29;
                        run = 29;
                        break;
                    case 0x04:
                        firstSize = 29;
                        run = 30;
                        break;
                    case 0x05:
                        firstSize = 30;
                        run = 29;
                        break;
                    case 0x06:
                        firstSize = 30;
                        run = 30;
                        break;
                }
                if (total > firstSize) {
                    total -= firstSize;
                    if (total > run) {
                        total -= run;
                        i++;
                        continue;
                    }
                }
            }
            break;
        }
        count += 1841;
        int[] bf = new int[3];
        // 今年是几月
        bf[1] = i + 1;
        // 几日,由于第一天按1计算,所以减一
        bf[2] = (int) (total - 1) + 1;

        bf[0] = count;
        return bf;
    }

    /*
     * 农历转阳历(相反的方式算回去)
     */
    static int[] lunarToSolar(int year, int month, int day) {
        int m = month - 1;
        long totalDays = 0;
        int d = day;
        year = year - 1841;
        int i, j;
        int leap = isLeapYear(year + 1841);
        // 累加之前各年的农历天数
        for (i = 0; i < year; i++) {
            for (j = 0; j < 12; j++) {
                switch (lunarCalendarTable[i][j]) {
                    case 0x01:
                        totalDays += 29;
                        break;
                    case 0x02:
                        totalDays += 30;
                        break;
                    case 0x03:
                        totalDays += 58;
                        break;
                    case 0x04:
                        totalDays += 59;
                        break;
                    case 0x05:
                        totalDays += 59;
                        break;
                    case 0x06:
                        totalDays += 60;
                        break;
                }
            }
        }
        // 累加本年之前各月的天数
        for (i = 0; i < m; i++) {
            switch (lunarCalendarTable[year][i]) {
                case 0x01:
                    totalDays += 29;
                    break;
                case 0x02:
                    totalDays += 30;
                    break;
                case 0x03:
                    totalDays += 58;
                    break;
                case 0x04:
                    totalDays += 59;
                    break;
                case 0x05:
                    totalDays += 59;
                    break;
                case 0x06:
                    totalDays += 60;
                    break;
            }
        }
        if (leap == 1) {
            switch (lunarCalendarTable[year][m]) {
                case 0x03:
                case 0x04:
                    totalDays += 29;
                    break;
                case 0x05:
                case 0x06:
                    totalDays += 30;
                    break;
            }
        }
        totalDays += d + 22;
        int solarYear = 1840;
        int solarMonth = 0;
        int thisYearDays = 0;
        // 逐年减去阳历年的天数,得到年
        while (true) {
            if (++solarYear % 4 == 0 && (solarYear % 100 != 0 || solarYear % 400 == 0)) {
                thisYearDays = 366;
            } else {
                thisYearDays = 365;
            }
            if (totalDays <= thisYearDays) break;
            totalDays -= thisYearDays;
        }
        // 二月天数为全年天数减去其余十一个月的337天
        mDays[1] = thisYearDays - 337;
        // 逐月减去天数,得到月
        while (true) {
            ++solarMonth;
            if (totalDays <= mDays[solarMonth - 1]) break;
            totalDays -= mDays[solarMonth - 1];
        }
        day = (int) totalDays;
        int[] yearData = new int[3];
        yearData[1] = solarMonth;
        yearData[2] = day;
        yearData[0] = solarYear;
        return yearData;
    }
}
