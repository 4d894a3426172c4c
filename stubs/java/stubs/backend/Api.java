/*
 * Part of the small replacement for the app's backend API, which can't be had here.
 * This file answers each /api/... path from the in-memory state of Model and changes it:
 * accounts, sms codes, pay passwords, plates, wallet and bills, street orders (prepaid, renewed,
 * pay after leaving, finished), reservations, arrears, lot orders and history records.
 * Envelope {"RetCode","Message","Data"}; RetCode 0 ok, 4 nothing, 10 unknown token, 1 error.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.ToIntFunction;

import static stubs.backend.Model.*;

final class Api {
    private static final List<String> OPEN = Arrays.asList("users/smscode", "users/register", "users/login",
            "users/passwordreset", "users/paypasswordreset", "parkings/getberthmintime",
            "parkings/getparkingcurrentpointinfo", "parkings/getparkinglist");
    private static final List<String> SIGNED = Arrays.asList(("users/passwordupdate users/paypasswordupdate "
            + "users/setpaypassword users/logout accounts/amount accounts/amountlist accounts/recharge accounts/withdraw "
            + "cars/list cars/create cars/delete parkings/getparkhistoryorderlist userparkingpay/getparkorderlist "
            + "userparkingpay/getparkrporderlist userparkingpay/getparksporderlist userparkingpay/parkingpaynotice "
            + "transaction/parking transaction/berthstatus transaction/getparkprice transaction/parkapply "
            + "transaction/renewapply transaction/bespeakapply transaction/getuserbespeak transaction/bespeakcancel "
            + "transaction/parklastapply transaction/getparkingchargetime transaction/finishorder "
            + "transaction/finishorderberthing transaction/orderhavearrears transaction/getarrearslist "
            + "transaction/getnoapplyarrearslist transaction/arrearspay transaction/noapplyarrearspay "
            + "transaction/arrearslastpay").split(" "));

    private final Map<String, City> cities = new HashMap<>();
    private final Map<String, Rate> rates = new HashMap<>();
    private final List<Lot> lots = new ArrayList<>();
    private final Map<String, Berth> berths = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Arrears> arrears = new LinkedHashMap<>();
    private final List<Bespeak> bespeaks = new ArrayList<>();
    private final List<LotOrder> lotOrders = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Pay> pays = new ArrayList<>();
    private final Random rnd = new Random();
    private long offset;
    private int seq = 1000;

    Api(Seed s) {
        for (City c : s.cities) cities.put(c.code, c);
        for (Rate r : s.rates) rates.put(r.id, r);
        for (Lot l : s.lots) {
            l.c = cities.get(l.city);
            l.r = rates.get(l.rate);
            lots.add(l);
            for (String code : l.berths) {
                Berth b = new Berth();
                b.code = code;
                b.lot = l;
                berths.put(code, b);
            }
        }
        long now = now();
        for (SeedLotOrder so : s.lotOrders) {
            LotOrder lo = new LotOrder();
            lo.id = ++seq;
            lo.no = "LO" + day(now) + lo.id;
            lo.plate = so.plate;
            lo.lot = lot(so.lot);
            lo.start = now - so.minutesAgo * 60000L;
            lotOrders.add(lo);
        }
        for (SeedArrears sa : s.arrears) {
            Arrears a = new Arrears();
            a.id = ++seq;
            a.code = sa.code;
            a.plate = sa.plate;
            a.b = berths.get(sa.berth);
            a.start = now - sa.minutesAgo * 60000L;
            a.end = a.start + sa.minutes * 60000L;
            a.added = a.end;
            a.actualMin = sa.minutes;
            a.price = sa.price;
            arrears.put(a.code, a);
        }
    }

    // ---- hooks used by BackendServer ----
    /** Shifts the server's clock; times the app sends (leave times) are shifted alike. */
    synchronized void advance(long minutes) {
        offset += minutes * 60000L;
    }

    synchronized int confirmPending(String mobile) {
        int n = 0;
        for (Pay p : pays) {
            if (p.done || !p.u.mobile.equals(mobile)) continue;
            p.done = true;
            n++;
            if (p.a == null) {
                p.u.balance = r2(p.u.balance + p.amount);
                bill(p.u, 1, p.type, p.amount);
            } else if (p.a.status == 2) {
                settle(p.a, p.u);
                bill(p.u, 4, p.type, p.amount);
            }
        }
        return n;
    }

    /** Answers one call; null for a path the API does not have. */
    synchronized Map<String, Object> handle(String op, Req r) {
        User u = tokens.get(r.t("AccessToken"));
        if (!OPEN.contains(op) && !SIGNED.contains(op)) return null;
        if (u == null && !OPEN.contains(op)) return fail(10, "用户不存在");
        switch (op) {
            // ---- Users ----
            case "users/smscode": return smscode(r);
            case "users/register": return register(r);
            case "users/login": return login(r);
            case "users/passwordupdate": {
                if (!u.pwd.equalsIgnoreCase(r.t("OriginPassword"))) return fail(1, "原密码错误");
                if (r.t("NewPassword").isEmpty()) return fail(1, "请输入新密码");
                u.pwd = r.t("NewPassword").toLowerCase();
                return ok(m());
            }
            case "users/passwordreset": {
                User x = users.get(r.t("MobilePhone"));
                if (x == null) return fail(1, "该手机号未注册");
                if (r.t("Password").isEmpty()) return fail(1, "请输入密码");
                if (!checkSms(x.mobile, "find_loginpwd", r.t("AuthCode"))) return fail(1, "验证码错误");
                x.pwd = r.t("Password").toLowerCase();
                tokens.values().removeIf(v -> v == x);
                return ok(m());
            }
            case "users/paypasswordreset": {
                if (u == null && !r.t("AccessToken").isEmpty()) return fail(10, "用户不存在");
                User x = users.get(r.t("MobilePhone"));
                if (x == null) return fail(1, "该手机号未注册");
                if (u != null && u != x) return fail(1, "手机号与当前账号不一致");
                if (r.t("PayPsw").isEmpty()) return fail(1, "请输入支付密码");
                if (!checkSms(x.mobile, "find_paypwd", r.t("AuthCode"))) return fail(1, "验证码错误");
                x.payPwd = r.t("PayPsw").toLowerCase();
                return ok(m());
            }
            case "users/paypasswordupdate": {
                if (u.payPwd == null) return fail(1, "请先设置支付密码");
                if (!u.payPwd.equalsIgnoreCase(r.t("OriginPayPsw"))) return fail(1, "原支付密码错误");
                if (r.t("NewPayPsw").isEmpty()) return fail(1, "请输入新支付密码");
                u.payPwd = r.t("NewPayPsw").toLowerCase();
                return ok(m());
            }
            case "users/setpaypassword": {
                if (u.payPwd != null) return fail(1, "支付密码已设置，请使用修改支付密码");
                if (r.t("PayPsw").isEmpty()) return fail(1, "请输入支付密码");
                u.payPwd = r.t("PayPsw").toLowerCase();
                return ok(m());
            }
            case "users/logout":
                tokens.remove(r.t("AccessToken"));
                return ok(m());
            // ---- Accounts ----
            case "accounts/amount": return ok(m("Amount", u.balance));
            case "accounts/amountlist": {
                List<Bill> mine = new ArrayList<>();
                for (Bill b : bills) if (b.u == u) mine.add(0, b);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Bill b : page(mine, x -> x.id, r.i("lastID"), r.i("pageSize")))
                    items.add(m("Meb_BillDetailsID", b.id, "RechargePrice", money(b.amount), "RechargeType", b.channel,
                            "AddTime", fmt(b.at), "BillDetailsType", b.type));
                return list(items, mine.size(), items.isEmpty() ? r.i("lastID") : (int) items.get(items.size() - 1).get("Meb_BillDetailsID"));
            }
            case "accounts/recharge": {
                double a = r.d("Amount");
                if (!(a > 0) || a > 1000) return fail(1, "充值金额不正确");
                return payIntent(u, r2(a), r.i("PayType"), null);
            }
            case "accounts/withdraw": {
                double a = r.d("Amount");
                if (!(a > 0)) return fail(1, "提现金额不正确");
                if (a > u.balance + 1e-9) return fail(1, "余额不足");
                u.balance = r2(u.balance - a);
                bill(u, 7, r.i("RechargeType"), r2(a));
                return ok(m());
            }
            // ---- Cars ----
            case "cars/list": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (String c : u.cars) items.add(m("CarNo", c, "Bind", 1));
                return env(items.isEmpty() ? 4 : 0, items.isEmpty() ? "暂无车牌" : "成功", m("Count", items.size(), "Items", items));
            }
            case "cars/create": {
                String c = plate(r.t("CarNo"));
                if (!c.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9\\u4e00-\\u9fa5]{5,6}")) return fail(1, "请输入正确的车牌号");
                if (u.cars.contains(c)) return fail(1, "车牌已存在");
                u.cars.add(c);
                return ok(m());
            }
            case "cars/delete":
                if (!u.cars.remove(plate(r.t("CarNo")))) return fail(1, "车牌不存在");
                return ok(m());
            // ---- Parkings ----
            case "parkings/getberthmintime": {
                City c = city(r.t("citycode"));
                return c == null ? fail(1, "该城市暂未开通停车服务") : ok(m("minUnit", c.minUnit));
            }
            case "parkings/getparkingcurrentpointinfo": return pointInfo(r);
            case "parkings/getparkinglist": {
                City c = city(r.t("CityCode"));
                String kw = r.t("ParkingName");
                List<Map<String, Object>> items = new ArrayList<>();
                for (Lot l : lots)
                    if (l.c == c && (l.name.contains(kw) || l.address.contains(kw))) items.add(lotInfo(l));
                return ok(m("Count", items.size(), "Items", items));
            }
            case "parkings/getparkhistoryorderlist": return history(u, r);
            // ---- UserParkingPay ----
            case "userparkingpay/getparkorderlist": {
                Order o = active(u);
                LotOrder lo = lotOrder(u, r.t("PlateNumber"));
                Map<String, Object> d = m("BargainOrderCode", o == null ? "" : o.code);
                if (o != null) {
                    d.putAll(m("SectionName", o.b.lot.name, "BerthCode", o.b.code, "BerthStartParkingTime", fmt(o.start),
                            "ApplyActualDuration", "" + o.paidMin, "ApplyPrice", money(o.applyPrice),
                            "RemainTime", remain(o), "PlateNo", o.plate, "OrderStatus", "" + o.status, "MobileNo", u.mobile));
                }
                d.put("data", lo == null ? m() : lotData(lo));
                return env(o == null && lo == null ? 4 : 0, "成功", d);
            }
            case "userparkingpay/getparkrporderlist": {
                Order o = active(u);
                if (o == null) o = unpaid(u);
                if (o == null) return env(4, "暂无订单", m());
                double actual = o.kind == 1 ? o.applyPrice : o.status == 1 ? o.b.lot.r.price(minutes(o.start, now())) : o.actualPrice;
                return ok(m("SectionName", o.b.lot.name, "BerthCode", o.b.code, "BargainOrderCode", o.code,
                        "BerthStartParkingTime", fmt(o.start), "BargainOrderType", o.kind, "ApplyPrice", o.applyPrice,
                        "ActualPrice", actual, "OrderStatus", o.status, "RemainTime", remain(o),
                        "ApplyActualDuration", "" + o.paidMin, "PlateNumber", o.plate));
            }
            case "userparkingpay/getparksporderlist": {
                LotOrder lo = lotOrder(u, r.t("PlateNumber"));
                return lo == null ? env(4, "暂无订单", m()) : ok(lotData(lo));
            }
            case "userparkingpay/parkingpaynotice": return lotPay(u, r);
            // ---- Transaction ----
            case "transaction/parking": {
                Order o = active(u);
                City c = city(r.t("citycode"));
                return ok(m("status", "1", "code", "success", "msg", o != null ? "停车中" : "未停车",
                        "minUnit", c != null ? c.minUnit : 30, "data", parkState(u, o)));
            }
            case "transaction/berthstatus": {
                Berth b = berth(r);
                if (b == null) return bfail("泊位号不存在");
                if (b.cur != null) return bfail("该泊位已有车辆停放");
                Rate t = b.lot.r;
                return b("泊位可用", m("pricingStrategyName", t.name, "freeDuration", "" + t.freeDuration,
                        "firstRatePrice", num(t.firstRatePrice), "fisrtRateUnit", "" + t.firstRateUnit,
                        "secondRatePrice", num(t.secondRatePrice), "secondRateUnit", "" + t.secondRateUnit,
                        "ceilingPrice", num(t.ceilingPrice), "dayCeilingPrice", num(t.dayCeilingPrice),
                        "nightEachPrice", num(t.nightEachPrice), "dayStartTime", t.dayStartTime, "dayEndTime", t.dayEndTime));
            }
            case "transaction/getparkprice": {
                Berth b = berth(r);
                int t = r.i("parktimes");
                if (b == null) return ok(m("status", "0", "code", "fail", "msg", "泊位号不存在", "data", m("price", 0.0)));
                if (r.t("ordercode").isEmpty()) return b("", m("price", b.lot.r.price(t)));
                Order o = order(u, r.t("ordercode"));
                if (o == null) return ok(m("status", "0", "code", "fail", "msg", "订单不存在", "data", m("price", 0.0)));
                return b("", m("price", renewPrice(o, t)));
            }
            case "transaction/parkapply": return parkApply(u, r);
            case "transaction/renewapply": return renew(u, r);
            case "transaction/bespeakapply": return bespeakApply(u, r);
            case "transaction/getuserbespeak": {
                Bespeak k = bespeak(u);
                if (k == null) return bfail("您当前没有预约");
                return b("", m("AreaName", k.b.lot.area, "SectionName", k.b.lot.name, "BerthCode", k.b.code,
                        "ApplyDuration", "" + k.minutes, "ApplyTime", fmt(k.day), "PayPrice", money(k.price)));
            }
            case "transaction/bespeakcancel": {
                Bespeak k = bespeak(u);
                if (k == null) return bfail("您当前没有预约");
                if (now() >= k.day) return bfail("预约已开始，无法取消");
                k.cancelled = true;
                k.ev.refund = k.price;
                u.balance = r2(u.balance + k.price);
                bill(u, 2, 1, k.price);
                return b("预约已取消，已退款" + money(k.price) + "元", null);
            }
            case "transaction/parklastapply": {
                Berth b = berth(r);
                if (b == null) return bfail("泊位号不存在");
                if (!b.lot.c.postpay) return bfail("该城市需先购买停车时长");
                String err = canPark(u, b);
                if (err != null) return bfail(err);
                newOrder(u, b, carOf(u, r), 2);
                return b("申请成功", null);
            }
            case "transaction/getparkingchargetime": {
                Berth b = berth(r);
                return b == null ? bfail("泊位号不存在")
                        : b("", m("startTime", b.lot.r.dayStartTime, "endTime", b.lot.r.dayEndTime));
            }
            case "transaction/finishorder": {
                Order o = order(u, r.t("ordercode"));
                if (o == null || o.status != 1) return bfail("订单不存在或已结束");
                long end = parse(r.t("memberberthendparkingtime"));
                if (end < 0) return bfail("离场时间格式不正确");
                end += offset;
                if (end < o.start) return bfail("离场时间不能早于入场时间");
                if (end > now()) return bfail("离场时间不能晚于当前时间");
                Arrears a = finish(o, end);
                String msg = a == null ? "订单已结束"
                        : o.kind == 1 ? "订单已结束，超时" + (a.actualMin - a.applyMin) + "分钟，需补缴" + money(a.price) + "元"
                        : "订单已结束，请支付停车费" + money(a.price) + "元";
                return ok(m("status", "1", "code", "success", "msg", msg));
            }
            case "transaction/finishorderberthing": {
                Order o = order(u, r.t("BargainOrder"));
                if (o == null) return bfail("订单不存在");
                if (o.status == 1) {
                    long end;
                    try {
                        end = Long.parseLong(r.t("endTime")) + offset;
                    } catch (NumberFormatException e) {
                        end = now();
                    }
                    finish(o, Math.max(o.start, Math.min(end, now())));
                } else if (o.status != 3) {
                    return bfail("订单已结束");
                }
                Arrears a = arrearsOf(o);
                return b("订单已结束", m("ordercode", o.code, "price", money(a == null ? 0 : a.price), "EndParkTime", fmt(o.end)));
            }
            case "transaction/orderhavearrears": {
                Order o = order(u, r.t("BargainOrder"));
                if (o == null) return bfail("订单不存在");
                Arrears a = arrearsOf(o);
                if (a != null)
                    return ok(m("status", "1", "code", "finished", "msg", "订单已结束", "data", m("ArrearsOrderCode", a.code,
                            "ArrearsOrderId", a.id, "ArrearsPrice", money(a.price), "ArrearsStatus", a.status,
                            "ArrearsTime", fmt(a.added), "BerthCode", a.b.code)));
                if (o.status == 1) return ok(m("status", "1", "code", "processing", "msg", "订单结算中"));
                return bfail("该订单没有待缴费用");
            }
            case "transaction/getarrearslist": {
                List<Arrears> mine = new ArrayList<>();
                for (Arrears a : arrears.values()) if (a.u == u && a.o != null && a.status == 2) mine.add(0, a);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Arrears a : page(mine, x -> x.id, r.i("lastID"), r.i("pageSize"))) items.add(payBack(a));
                return list(items, mine.size(), items.isEmpty() ? r.i("lastID") : (int) items.get(items.size() - 1).get("ArrearsOrderId"));
            }
            case "transaction/getnoapplyarrearslist": {
                String p = plate(r.t("carCode"));
                if (p.isEmpty()) return bfail("请输入车牌号");
                List<Arrears> found = new ArrayList<>();
                for (Arrears a : arrears.values()) if (a.o == null && a.status == 2 && a.plate.equals(p)) found.add(a);
                int size = r.i("pageSize") > 0 ? r.i("pageSize") : 5;
                int from = (Math.max(1, r.i("pageIndex")) - 1) * size;
                Map<String, Object> d = m("count", found.size());
                if (from < found.size()) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Arrears a : found.subList(from, Math.min(found.size(), from + size))) items.add(outTime(a));
                    d.put("items", items);
                }
                return b("", d);
            }
            case "transaction/arrearspay":
            case "transaction/noapplyarrearspay": {
                Arrears a = arrears.get(r.t("ordercode"));
                if (u.payPwd == null) return bfail("请先设置支付密码");
                if (a == null || (a.u != null && a.u != u)) return bfail("欠费订单不存在");
                if (a.status != 2) return bfail("该欠费已缴清");
                if (!u.payPwd.equalsIgnoreCase(r.t("paypwd"))) return bfail("支付密码错误");
                if (a.price > u.balance + 1e-9) return bfail("余额不足");
                u.balance = r2(u.balance - a.price);
                bill(u, 4, 1, a.price);
                settle(a, u);
                return ok(m("status", "1", "code", "success", "msg", "补缴成功"));
            }
            case "transaction/arrearslastpay": {
                Arrears a = arrears.get(r.t("ordercode"));
                if (a == null || (a.u != null && a.u != u)) return fail(1, "欠费订单不存在");
                if (a.status != 2) return fail(1, "该欠费已缴清");
                return payIntent(u, a.price, r.i("paytype"), a);
            }
            default: return null;
        }
    }

    // ---- users ----
    private Map<String, Object> smscode(Req r) {
        String mob = r.t("MobilePhone"), type = r.t("msgtype").toLowerCase();
        if (!mob.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        if (type.equals("register") && users.containsKey(mob)) return fail(1, "该手机号已注册");
        if (type.startsWith("find_") && !users.containsKey(mob)) return fail(1, "该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(mob + "|" + type, code);
        return ok(m("AuthCode", code));
    }

    private boolean checkSms(String mob, String type, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mob + "|" + type))) return false;
        sms.remove(mob + "|" + type);
        return true;
    }

    private Map<String, Object> register(Req r) {
        String mob = r.t("MobilePhone");
        if (!mob.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        if (users.containsKey(mob)) return fail(1, "该手机号已注册");
        if (r.t("Password").isEmpty()) return fail(1, "请输入密码");
        if (!checkSms(mob, "register", r.t("AuthCode"))) return fail(1, "验证码错误");
        User x = new User();
        x.mobile = mob;
        x.pwd = r.t("Password").toLowerCase();
        users.put(mob, x);
        return ok(m("AccessToken", token(x), "PayPswState", 1));
    }

    private Map<String, Object> login(Req r) {
        User x = users.get(r.t("MobilePhone"));
        if (x == null) return fail(1, "该手机号未注册");
        if (!x.pwd.equalsIgnoreCase(r.t("Password"))) return fail(1, "密码错误");
        return ok(m("AccessToken", token(x), "PayPswState", x.payPwd == null ? 1 : 2));
    }

    private String token(User x) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, x);
        return t;
    }

    // ---- places ----
    private City city(String code) {
        if (code == null || code.length() < 6) return null;
        City c = cities.get(code);
        if (c == null) c = cities.get(code.substring(0, 4) + "00");
        if (c == null) c = cities.get(code.substring(0, 2) + "0000");
        return c;
    }

    private Lot lot(int id) {
        for (Lot l : lots) if (l.id == id) return l;
        return null;
    }

    /** The berth named by "berthcode", if it lies in the request's city. */
    private Berth berth(Req r) {
        Berth b = berths.get(r.t("berthcode"));
        String cc = r.t("citycode");
        return b == null || (!cc.isEmpty() && city(cc) != b.lot.c) ? null : b;
    }

    private int free(Lot l) {
        int f = l.free;
        if (l.type == 0) for (String code : l.berths) if (berths.get(code).cur != null) f--;
        return Math.max(0, Math.min(f, l.total));
    }

    private Map<String, Object> lotInfo(Lot l) {
        return m("ParkingName", l.name, "DICT_Parking_CityID", l.id, "StrategyInfo", l.r.info(), "ParkingType", l.type,
                "TotalParkingNo", l.total, "CountTotalParking", l.total, "CurrentParkingNo", free(l),
                "Latitude", l.lat, "Longitude", l.lng, "SeationAddress", l.address, "ItemsParking", new ArrayList<>());
    }

    private Map<String, Object> pointInfo(Req r) {
        String[] p = r.t("Centerpoint").split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(p[0].trim());
            lat = Double.parseDouble(p[1].trim());
        } catch (RuntimeException e) {
            return fail(1, "中心点坐标不正确");
        }
        int radius = r.i("Radius") > 0 ? r.i("Radius") : 3000;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Lot l : lots) {
            double dLat = Math.toRadians(Double.parseDouble(l.lat) - lat), dLng = Math.toRadians(Double.parseDouble(l.lng) - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(l.lat))) * Math.pow(Math.sin(dLng / 2), 2);
            if (2 * 6371000 * Math.asin(Math.sqrt(h)) <= radius) items.add(lotInfo(l));
        }
        return ok(m("Count", items.size(), "Items", items));
    }

    // ---- street orders ----
    private long now() {
        return System.currentTimeMillis() + offset;
    }

    private static String day(long ms) {
        return fmt(ms).substring(0, 10).replace("-", "");
    }

    private static String plate(String s) {
        return s.trim().toUpperCase();
    }

    private String carOf(User u, Req r) {
        String p = plate(r.t("PlateNumber"));
        return p.isEmpty() && !u.cars.isEmpty() ? u.cars.get(0) : p;
    }

    private Order active(User u) {
        for (Order o : orders) if (o.u == u && o.status == 1) return o;
        return null;
    }

    private Order unpaid(User u) {
        for (Order o : orders) if (o.u == u && o.status == 3) return o;
        return null;
    }

    private Order order(User u, String code) {
        for (Order o : orders) if (o.u == u && o.code.equals(code)) return o;
        return null;
    }

    private Arrears arrearsOf(Order o) {
        for (Arrears a : arrears.values()) if (a.o == o && a.status == 2) return a;
        return null;
    }

    /** Seconds: prepaid = time left (negative when over); pay-after = time parked. */
    private int remain(Order o) {
        if (o.kind == 1) return (int) ((o.start + o.paidMin * 60000L - (o.status == 1 ? now() : o.end)) / 1000);
        return (int) (((o.status == 1 ? now() : o.end) - o.start) / 1000);
    }

    private double renewPrice(Order o, int t) {
        Rate r = o.b.lot.r;
        return t <= 0 ? 0 : r2(r.price(o.paidMin + t) - r.price(o.paidMin));
    }

    private String canPark(User u, Berth b) {
        if (active(u) != null) return "您有正在进行的停车订单";
        if (unpaid(u) != null) return "您有未支付的停车订单，请先支付";
        for (Arrears a : arrears.values()) if (a.u == u && a.o != null && a.status == 2) return "您有未补缴的欠费，请先补缴";
        if (b.cur != null) return "该泊位已有车辆停放";
        return null;
    }

    private Order newOrder(User u, Berth b, String plate, int kind) {
        Order o = new Order();
        o.start = now();
        o.code = "BO" + day(o.start) + (++seq);
        o.u = u;
        o.b = b;
        o.plate = plate;
        o.kind = kind;
        b.cur = o;
        orders.add(o);
        return o;
    }

    private Map<String, Object> parkState(User u, Order o) {
        Order un = unpaid(u);
        int over = 0;
        double overPrice = 0;
        if (o != null && o.kind == 1 && remain(o) < 0) {
            over = o.paidMin + (-remain(o) + 59) / 60;
            overPrice = r2(o.b.lot.r.price(over) - o.b.lot.r.price(o.paidMin));
        }
        return m("BerthCode", o == null ? "" : o.b.code, "OrderCode", o != null ? o.code : un != null ? un.code : "",
                "EndParkTime", o != null && o.kind == 1 ? fmt(o.start + o.paidMin * 60000L) : "",
                "IsArrears", un != null ? 1 : 0, "IsBespeak", bespeak(u) != null ? "1" : "0",
                "OveragePrice", overPrice, "RemainTime", o == null ? 0 : remain(o));
    }

    private Map<String, Object> parkApply(User u, Req r) {
        Berth b = berth(r);
        int t = r.i("time");
        if (u.payPwd == null) return bfail("请先设置支付密码");
        if (b == null) return bfail("泊位号不存在");
        if (b.lot.c.postpay) return bfail("该城市为离场后付费，请使用泊位号申请");
        String err = canPark(u, b);
        if (err != null) return bfail(err);
        if (t <= 0) return bfail("请选择购买时长");
        if (!u.payPwd.equalsIgnoreCase(r.t("paypwd"))) return bfail("支付密码错误");
        double p = b.lot.r.price(t);
        if (p > u.balance + 1e-9) return bfail("余额不足");
        Order o = newOrder(u, b, carOf(u, r), 1);
        o.paidMin = t;
        o.applyPrice = p;
        u.balance = r2(u.balance - p);
        bill(u, 4, 1, p);
        event(u, 11, o.code, o.plate, b, o.start, 0, t, p).o = o;
        return b("停车申请成功", m("payid", o.code, "price", money(p), "EndParkTime", fmt(o.start + t * 60000L)));
    }

    private Map<String, Object> renew(User u, Req r) {
        Order o = order(u, r.t("ordercode"));
        int t = r.i("time");
        if (u.payPwd == null) return bfail("请先设置支付密码");
        if (o == null || o.status != 1 || o.kind != 1) return bfail("订单不存在或已结束");
        if (remain(o) <= 0) return bfail("停车已超时，请离场后补缴");
        if (t <= 0) return bfail("请选择续费时长");
        if (!u.payPwd.equalsIgnoreCase(r.t("paypwd"))) return bfail("支付密码错误");
        double p = renewPrice(o, t);
        if (p > u.balance + 1e-9) return bfail("余额不足");
        o.paidMin += t;
        o.applyPrice = r2(o.applyPrice + p);
        u.balance = r2(u.balance - p);
        bill(u, 4, 1, p);
        event(u, 12, o.code, o.plate, o.b, o.start, 0, t, p);
        return b("续费成功", m("payid", o.code, "price", money(p), "EndParkTime", fmt(o.start + o.paidMin * 60000L)));
    }

    /** Ends a street order at the given time and frees the berth; returns the arrears it leaves, if any. */
    private Arrears finish(Order o, long end) {
        o.end = end;
        o.b.cur = null;
        Rate r = o.b.lot.r;
        int act = minutes(o.start, end);
        double due = o.kind == 1 ? (act > o.paidMin ? r2(r.price(act) - r.price(o.paidMin)) : 0) : r.price(act);
        if (o.kind == 2) o.actualPrice = due;
        o.status = due > 0 && o.kind == 2 ? 3 : 4;
        if (due <= 0) return null;
        Arrears a = new Arrears();
        a.id = ++seq;
        a.code = "QF" + day(end) + a.id;
        a.plate = o.plate;
        a.u = o.u;
        a.o = o;
        a.b = o.b;
        a.price = due;
        a.start = o.start;
        a.end = end;
        a.added = now();
        a.applyMin = o.paidMin;
        a.actualMin = act;
        arrears.put(a.code, a);
        return a;
    }

    private void settle(Arrears a, User u) {
        a.status = 3;
        a.u = u;
        if (a.o != null && a.o.status == 3) a.o.status = 4;
        event(u, 31, a.o != null ? a.o.code : a.code, a.plate, a.b, a.start, a.end, a.actualMin, a.price);
    }

    // ---- reservations ----
    private Bespeak bespeak(User u) {
        for (Bespeak k : bespeaks) if (k.u == u && !k.cancelled && k.day + k.minutes * 60000L > now()) return k;
        return null;
    }

    private Map<String, Object> bespeakApply(User u, Req r) {
        Berth b = berth(r);
        int t = r.i("time");
        if (u.payPwd == null) return bfail("请先设置支付密码");
        if (b == null) return bfail("泊位号不存在");
        if (bespeak(u) != null) return bfail("您已有预约，请勿重复预约");
        if (t <= 0) return bfail("请选择预约时长");
        if (t > 630) return bfail("预约时段为7:30-18:00，请缩短时长");
        if (!u.payPwd.equalsIgnoreCase(r.t("paypwd"))) return bfail("支付密码错误");
        double p = b.lot.r.price(t);
        if (p > u.balance + 1e-9) return bfail("余额不足");
        LocalDateTime now = LocalDateTime.now().plusNanos(offset * 1000000L);
        LocalDate d = now.toLocalTime().isBefore(LocalTime.of(7, 30)) ? now.toLocalDate() : now.toLocalDate().plusDays(1);
        Bespeak k = new Bespeak();
        k.u = u;
        k.b = b;
        k.day = d.atTime(7, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        k.minutes = t;
        k.price = p;
        k.code = "BK" + day(k.day) + (++seq);
        bespeaks.add(k);
        u.balance = r2(u.balance - p);
        bill(u, 4, 1, p);
        k.ev = event(u, 21, k.code, carOf(u, r), b, k.day, k.day + t * 60000L, t, p);
        return b("预约成功", m("payid", k.code, "price", money(p), "EndParkTime", fmt(k.day + t * 60000L)));
    }

    // ---- lots ----
    /** Open lot order of the given plate, or of any of the user's plates when none is given. */
    private LotOrder lotOrder(User u, String p) {
        p = plate(p);
        for (LotOrder lo : lotOrders)
            if (lo.end == 0 && (p.isEmpty() ? u.cars.contains(lo.plate) : lo.plate.equals(p))) return lo;
        return null;
    }

    private double feeFen(LotOrder lo) {
        return Math.round(lo.lot.r.price(minutes(lo.start, now())) * 100);
    }

    private Map<String, Object> lotData(LotOrder lo) {
        double fee = feeFen(lo);
        return m("ParkOrderNo", lo.no, "ParkName", lo.lot.name, "CarNo", lo.plate, "StartTime", fmt(lo.start), "EndTime", "",
                "ParkingTime", (int) ((now() - lo.start) / 60000), "Charge", fee, "OrderAmount", Math.max(0, fee - lo.paidFen),
                "PaidCharge", lo.paidFen, "ChargeType", 0, "ParkInPhoto", "");
    }

    private Map<String, Object> lotPay(User u, Req r) {
        LotOrder lo = null;
        for (LotOrder x : lotOrders) if (x.no.equals(r.t("BargainOrderCode"))) lo = x;
        if (lo == null) return fail(1, "订单不存在");
        if (lo.end != 0) return fail(1, "订单已支付");
        if (u.payPwd == null) return fail(1, "请先设置支付密码");
        if (!u.payPwd.equalsIgnoreCase(r.t("PayPwd"))) return fail(1, "支付密码错误");
        double due = Math.max(0, feeFen(lo) - lo.paidFen);
        if (due / 100 > u.balance + 1e-9) return fail(1, "余额不足");
        int mins = (int) ((now() - lo.start) / 60000);
        u.balance = r2(u.balance - due / 100);
        bill(u, 4, 1, r2(due / 100));
        lo.paidFen += due;
        lo.end = now();
        lo.payer = u;
        return ok(m("Data", m("OrderAmount", due, "ParkingTime", mins, "ParkOrderNo", lo.no, "ParkName", lo.lot.name)));
    }

    // ---- records ----
    private Map<String, Object> history(User u, Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        if (r.t("BargainOrderType").equals("0")) {
            for (LotOrder lo : lotOrders) {
                if (lo.payer != u) continue;
                int mins = (int) ((lo.end - lo.start) / 60000);
                all.add(0, m("Id", lo.id, "BargainOrderType", 0, "BargainOrderCode", lo.no, "ParkOrderNo", lo.no,
                        "ParkingName", lo.lot.name, "PlateNumber", lo.plate, "BerthStartParkingTime", fmt(lo.start),
                        "BerthEndParkingTime", fmt(lo.end), "ActualDuration", mins, "Parktime", mins, "ApplyDuration", 0,
                        "ActualPrice", money(lo.paidFen / 100), "PayPrice", money(lo.paidFen / 100), "RefundPrice", 0.0, "PayStatus", 0));
            }
        } else {
            for (Event e : events) {
                if (e.u != u) continue;
                long end = e.o != null ? e.o.end : e.end;
                int park = e.o != null ? (e.o.end > 0 ? minutes(e.o.start, e.o.end) : e.minutes) : e.minutes;
                all.add(0, m("Id", e.id, "BargainOrderType", 1, "PayStatus", e.ps, "BargainOrderCode", e.code,
                        "BerthCode", e.b.code, "SectionName", e.b.lot.name, "PlateNumber", e.plate,
                        "BerthStartParkingTime", fmt(e.start), "BerthEndParkingTime", fmt(end), "Parktime", park,
                        "ActualDuration", park, "ActualPrice", money(e.price), "RefundPrice", e.refund,
                        "ApplyInTime", fmt(e.at), "ApplyDuration", e.minutes, "PayPrice", money(e.price), "AddTime", fmt(e.at)));
            }
        }
        List<Map<String, Object>> items = page(all, x -> (int) x.get("Id"), r.i("lastID"), r.i("pageSize"));
        return list(items, all.size(), items.isEmpty() ? r.i("lastID") : (int) items.get(items.size() - 1).get("Id"));
    }

    private Event event(User u, int ps, String code, String plate, Berth b, long start, long end, int mins, double price) {
        Event e = new Event();
        e.id = ++seq;
        e.u = u;
        e.ps = ps;
        e.code = code;
        e.plate = plate;
        e.b = b;
        e.start = start;
        e.end = end;
        e.minutes = mins;
        e.price = price;
        e.at = now();
        events.add(e);
        return e;
    }

    private Map<String, Object> payBack(Arrears a) {
        Lot l = a.b.lot;
        return m("ArrearsOrderId", a.id, "ArrearsOrderCode", a.code, "BargainOrderCode", a.o.code, "CantonName", l.canton,
                "SectionName", l.name, "AreaName", l.area, "BerthCode", a.b.code,
                "ApplyActualDuration", a.o.kind == 1 ? "" + a.applyMin : "", "ActualDuration", "" + a.actualMin,
                "ArrearsPrice", money(a.price), "IsDouble", "1", "ArrearsStatus", "" + a.status, "ArrearsTime", fmt(a.added),
                "AddTime", fmt(a.added), "ActualPrice", money(a.price), "BerthStartParkingTime", fmt(a.start),
                "BerthEndParkingTime", fmt(a.end), "ParkUserId", a.u.mobile);
    }

    private Map<String, Object> outTime(Arrears a) {
        Lot l = a.b.lot;
        return m("ArrearsOrderCode", a.code, "InPeccancyCode", a.code, "InPeccancyPlateNumber", a.plate,
                "SectionName", l.name, "AreaName", l.area, "SectionId", l.id, "BerthCode", a.b.code,
                "StartParkingTime", fmt(a.start), "EndParkingTime", fmt(a.end), "ParkDuration", a.actualMin,
                "ArrearsPrice", money(a.price), "AddTime", fmt(a.added), "PeccDate", fmt(a.end), "PayDate", "",
                "IsPay", 0, "FineStatus", 0);
    }

    // ---- money ----
    private void bill(User u, int type, int channel, double amount) {
        // The app's bill list labels payments by WeChat or Alipay only; a balance payment is no bill row.
        if (amount <= 0 || type == 4 && channel == 1) return;
        Bill b = new Bill();
        b.id = ++seq;
        b.u = u;
        b.type = type;
        b.channel = channel;
        b.amount = amount;
        b.at = now();
        bills.add(b);
    }

    /** A WeChat (2) or Alipay (3) payment waiting for its confirmation; nothing is credited yet. */
    private Map<String, Object> payIntent(User u, double amount, int type, Arrears a) {
        if (type != 2 && type != 3) return fail(1, "不支持的支付方式");
        Pay p = new Pay();
        p.id = "PAY" + day(now()) + (++seq);
        p.u = u;
        p.type = type;
        p.amount = amount;
        p.a = a;
        pays.add(p);
        String nonce = md5(p.id + rnd.nextLong()).substring(0, 16);
        Map<String, Object> d = m("OrderId", p.id, "OrderAmount", money(amount));
        if (type == 2) {
            String ts = "" + now() / 1000;
            d.put("WxResponse", m("appid", "wx0000000000000000", "partnerid", "1900000001", "prepayid", "wx" + p.id,
                    "noncestr", nonce, "package", "Sign=WXPay", "timestamp", ts,
                    "sign", md5(p.id + nonce + ts).toUpperCase()));
        } else {
            String biz = "{\"out_trade_no\":\"" + p.id + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\""
                    + (a == null ? "账户充值" : "停车欠费") + "\"}";
            // With sign_type=RSA2, Alipay expects sign to be an RSA2 signature over the sorted,
            // URL-encoded parameters. Here sign is just the 16-character nonce and biz_content is
            // left as raw JSON, so the string only has the shape of an Alipay order string.
            d.put("AliResponse", m("Content", "app_id=2021000000000000&biz_content=" + biz
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + fmt(now()) + "&sign=" + nonce));
        }
        return ok(d);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- envelope and paging ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> env(int code, String msg, Object data) {
        return m("RetCode", code, "Message", msg, "Data", data);
    }

    static Map<String, Object> ok(Object data) {
        return env(0, "成功", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return env(code, msg, m());
    }

    private static Map<String, Object> b(String msg, Object data) {
        return ok(m("status", "1", "code", "success", "msg", msg, "data", data));
    }

    private static Map<String, Object> bfail(String msg) {
        return env(0, msg, m("status", "0", "code", "fail", "msg", msg));
    }

    private static Map<String, Object> list(List<Map<String, Object>> items, int count, int lastId) {
        return env(items.isEmpty() ? 4 : 0, items.isEmpty() ? "暂无记录" : "成功", m("Count", count, "Items", items, "LastId", lastId));
    }

    /** Newest-first list: the entries after the cursor lastId (0 = from the top). */
    private static <T> List<T> page(List<T> newestFirst, ToIntFunction<T> id, int lastId, int size) {
        List<T> out = new ArrayList<>();
        for (T t : newestFirst)
            if ((lastId <= 0 || id.applyAsInt(t) < lastId) && out.size() < (size > 0 ? size : 10)) out.add(t);
        return out;
    }

    /** The request body, read by key (an exact match first, then ignoring case); a missing key reads as "". */
    static final class Req {
        private final JsonObject o;

        Req(JsonObject o) {
            this.o = o;
        }

        String t(String k) {
            JsonElement e = o.get(k);
            if (e == null) for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(k)) e = en.getValue();
            return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(t(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(t(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }
}
