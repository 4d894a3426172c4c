/*
 * Part of the small replacement for the app's backend API, which can't be had here.
 * This file keeps the in-memory records (users, plates, orders, arrears, reservations, lot orders,
 * bills, history events, pending payments), reads the seed (cities, rates, lots with berths, gate
 * entries and patrol arrears by plate) from backend.json at the class path root, and holds the
 * price rule and the small formatting helpers.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Model {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- seed (backend.json) ----
    static final class Seed {
        List<City> cities;
        List<Rate> rates;
        List<Lot> lots;
        List<SeedLotOrder> lotOrders;
        List<SeedArrears> arrears;
    }

    static final class City {
        String code, name;
        int minUnit;
        boolean postpay;
    }

    /** Price rule: free minutes, then a first block, then each further block; day cap. Money in yuan. */
    static final class Rate {
        String id, name, dayStartTime, dayEndTime;
        int freeDuration, firstRateUnit, secondRateUnit;
        double firstRatePrice, secondRatePrice, ceilingPrice, dayCeilingPrice, nightEachPrice;

        double price(int minutes) {
            if (minutes <= 0 || minutes <= freeDuration) return 0;
            double p = firstRatePrice;
            int rest = minutes - firstRateUnit;
            if (rest > 0) p += Math.ceil(rest / (double) secondRateUnit) * secondRatePrice;
            if (dayCeilingPrice > 0) p = Math.min(p, dayCeilingPrice * ((minutes + 1439) / 1440));
            return r2(p);
        }

        String info() {
            String s = "首" + firstRateUnit + "分钟" + num(firstRatePrice) + "元，之后每" + secondRateUnit + "分钟"
                    + num(secondRatePrice) + "元";
            if (freeDuration > 0) s = freeDuration + "分钟内免费，" + s;
            return dayCeilingPrice > 0 ? s + "，每日封顶" + num(dayCeilingPrice) + "元" : s;
        }
    }

    /** A parking place on the map: type 0 = road section with berths, type 1 = lot with a gate. */
    static final class Lot {
        int id, type, total, free;
        String city, name, address, canton, area, rate, lat, lng;
        List<String> berths = new ArrayList<>();
        transient City c;
        transient Rate r;
    }

    static final class SeedLotOrder {
        String plate;
        int lot, minutesAgo;
    }

    static final class SeedArrears {
        String code, plate, berth;
        int minutesAgo, minutes;
        double price;
    }

    // ---- live state ----
    static final class User {
        String mobile, pwd, payPwd;
        double balance;
        final List<String> cars = new ArrayList<>();
    }

    static final class Berth {
        String code;
        Lot lot;
        Order cur;
    }

    /** Street order: kind 1 prepaid, 2 pay after leaving; status 1 parking, 3 ended unpaid, 4 done. */
    static final class Order {
        String code, plate;
        User u;
        Berth b;
        int kind, status = 1, paidMin;
        long start, end;
        double applyPrice, actualPrice;
    }

    /** Arrears: o set = tied to an app order (GetArrearsList), o null = found by plate. Status 2 due, 3 paid. */
    static final class Arrears {
        int id, status = 2, applyMin, actualMin;
        String code, plate;
        User u;
        Order o;
        Berth b;
        double price;
        long start, end, added;
    }

    static final class Bespeak {
        String code;
        User u;
        Berth b;
        long day;
        int minutes;
        double price;
        boolean cancelled;
        Event ev;
    }

    /** Car that entered a lot; fee in fen from the lot's rate. */
    static final class LotOrder {
        int id;
        String no, plate;
        Lot lot;
        long start, end;
        double paidFen;
        User payer;
    }

    /** Wallet bill: type 1 recharge, 2 refund, 4 payment, 7 withdrawal; channel 1 balance, 2 WeChat, 3 Alipay. */
    static final class Bill {
        int id, type, channel;
        User u;
        double amount;
        long at;
    }

    /** Street history row: PayStatus 11 park payment, 12 renewal, 21 reservation, 31 post-pay/arrears payment. */
    static final class Event {
        int id, ps, minutes;
        String code, plate;
        User u;
        Berth b;
        Order o;
        long start, end, at;
        double price, refund;
    }

    /** WeChat/Alipay payment waiting for a confirmation: recharge (a == null) or arrears. */
    static final class Pay {
        String id;
        User u;
        int type;
        double amount;
        Arrears a;
        boolean done;
    }

    static Seed load() {
        try (InputStream in = Model.class.getClassLoader().getResourceAsStream("backend.json")) {
            if (in == null) throw new IllegalStateException("backend.json is not on the class path");
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String fmt(long ms) {
        return ms <= 0 ? "" : DT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    static long parse(String s) {
        try {
            return LocalDateTime.parse(s.trim(), DT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String num(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /** Whole minutes begun between two instants. */
    static int minutes(long from, long to) {
        return to <= from ? 0 : (int) ((to - from + 59999) / 60000);
    }
}
