package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.DealerApi.*;

/**
 * Approvals and the update of an existing sale on the stored sales (DealerApi's rows and helpers).
 * API.md 3.31 sales approval: finished (no draft), verified sales not yet GM approved; approving needs
 * the "Check Approve" box (approveCheck "1") and sets gm_approval "1".
 * 3.32 account approval: finished, verified sales by ac_approval "0" (tag list) / "1" (tag approved).
 * 3.29 check_status: success "TRUE" once GM approved (read only), msg "TRUE" once the vehicle is filled.
 * 3.23 get_sales_info answers a step's section of the stored sale by tag; 3.28 update_sales stores the
 * section sent under the tag's parameter (vehicle: price_data and extra_data), refused once GM approved.
 */
public final class ApprovalApi implements Area {

    @Override
    public void register(Router r, Store s) {
        r.add(P + "check_status.php", q -> {
            Map<String, String> x = sale(s, q);
            if (x == null) return Json.fail("No sale " + q.get("sales_id"));
            return (approved(x) ? Json.ok() : Json.fail("")).with("msg", last(x, "extra_data").isEmpty() ? "FALSE" : "TRUE");
        });
        r.add(P + "get_sales_info.php", q -> {
            Map<String, String> x = sale(s, q);
            if (x == null) return Json.fail("No sale " + q.get("sales_id")).list("result", List.of()).list("data", List.of());
            return info(x, q.get("tag"));
        });
        r.add(P + "update_sales.php", q -> {
            Map<String, String> x = sale(s, q);
            String tag = q.get("tag");
            if (x == null) return Json.fail("No sale " + q.get("sales_id"));
            if (approved(x)) return Json.fail("The sale is approved and cannot be changed");
            String[] params = tag.equals("vehicle") ? new String[]{"price_data", "extra_data"} : new String[]{tag + "_data"};
            Map<String, String> set = new LinkedHashMap<>();
            for (String k : params) {
                if (!List.of(SECTIONS).contains(k) || list(Json.row(k, q.get(k)), k).isEmpty()) return Json.fail("Nothing to update for " + tag);
                set.put(k, q.get(k));
            }
            Map<String, String> e = last(set, params[params.length - 1]);
            if (tag.equals("customer"))
                for (String k : new String[]{"customer_name", "mobile", "email", "address"}) set.put(k, e.getOrDefault(k, ""));
            if (tag.equals("vehicle")) set.put("chassis_no", e.getOrDefault("chassis_no", ""));
            update(s, x, set);
            return Json.ok("Sale updated");
        });

        String sa = P + "get_sales_approval.php";
        r.tag(sa, "approve", q -> {
            Map<String, String> x = sale(s, q);
            if (x == null || !pendingGm(x)) return Json.fail("No sale waits for approval: " + q.get("sales_id"));
            if (!"1".equals(q.get("approveCheck"))) return Json.fail("Tick Check Approve to approve the sale");
            update(s, x, Json.row("gm_approval", "1"));
            return Json.ok("Sale approved");
        });
        r.add(sa, q -> Json.ok().list("data", rows(s, q, ApprovalApi::pendingGm)));

        String ac = P + "get_account_approval.php";
        r.tag(ac, "list", q -> Json.ok().list("data", rows(s, q, x -> verified(x) && !"1".equals(x.get("ac_approval")))));
        r.tag(ac, "approved", q -> Json.ok().list("data", rows(s, q, x -> verified(x) && "1".equals(x.get("ac_approval")))));
        r.tag(ac, "approve", q -> {
            Map<String, String> x = sale(s, q);
            if (x == null || !verified(x) || "1".equals(x.get("ac_approval")))
                return Json.fail("No sale waits for account approval: " + q.get("sales_id"));
            update(s, x, Json.row("ac_approval", "1", "ac_approved_by", q.get("member_id")));
            return Json.ok("Account approved");
        });
    }

    /** The section of the sale that the tag's step reads. */
    static Json info(Map<String, String> x, String tag) {
        Map<String, String> c = new LinkedHashMap<>();
        List<Map<String, String>> data = new ArrayList<>(), result = new ArrayList<>();
        switch (tag) {
            case "customer" -> {
                c.putAll(x);
                c.putAll(last(x, "customer_data"));
                for (String k : new String[]{"customer_name", "mobile", "email", "address", "aadhar_no", "pan_no", "date_of_birth",
                        "date_of_aniv", "no_of_child", "gst_no", "purpose", "profession"}) c.putIfAbsent(k, "");
            }
            case "vehicle" -> {
                data.addAll(list(x, "price_data"));
                Map<String, String> v = last(x, "extra_data");
                c.put("model_group", x.getOrDefault("model_name", x.getOrDefault("model_group", "")));
                c.put("variant_name", x.getOrDefault("variant_name", ""));
                c.put("m_id", v.getOrDefault("model_group", x.getOrDefault("m_id", "")));
                for (String k : new String[]{"v_id", "chassis_no", "dms_invoice"}) c.put(k, v.getOrDefault(k, x.getOrDefault(k, "")));
                for (String k : new String[]{"ass_amt", "rto_choice_amt", "emi", "processing_fee", "tr_amount"}) c.put(k, str(num(v.getOrDefault(k, "0"))));
            }
            case "payment" -> {
                data.addAll(list(x, "payment_data"));
                Map<String, String> f = last(x, "finance_data");
                BigDecimal paid = BigDecimal.ZERO;
                for (Map<String, String> p : data) paid = paid.add(num(p.get("amount")));
                c.put("total", last(x, "extra_data").getOrDefault("total", x.getOrDefault("total", "")));
                c.put("paid_amt", str(paid));
                c.put("finance", "1".equals(f.get("is_finance")) ? f.getOrDefault("amount", "0") : x.getOrDefault("finance_amt", "0"));
                c.put("remarks", x.getOrDefault("remarks", ""));
            }
            case "finance" -> {
                Map<String, String> f = last(x, "finance_data");
                for (String k : new String[]{"lName", "ledgerId", "is_paid", "do_number", "do_date"}) c.put(k, f.getOrDefault(k, ""));
                c.put("finance", f.getOrDefault("amount", x.getOrDefault("finance_amt", "")));
            }
            case "insurance" -> {
                Map<String, String> i = last(x, "insurance_data");
                if (!i.isEmpty()) {
                    c.put("lName", i.getOrDefault("company_name", ""));
                    for (String k : new String[]{"ledgerId", "policy_no", "doc", "no_of_year", "own_party", "third_party"}) c.put(k, i.getOrDefault(k, ""));
                }
            }
            case "rto" -> {
                Map<String, String> o = last(x, "rto_data");
                if (!o.isEmpty()) {
                    c.put("state_name", o.getOrDefault("state_name", ""));
                    c.put("city_name", o.getOrDefault("city_name", ""));
                    data.add(Json.row("register_no", o.getOrDefault("register_no", ""), "name", o.getOrDefault("name", ""),
                            "remarks", o.getOrDefault("remarks", ""), "type_name", o.getOrDefault("type_name", "")));
                }
            }
            default -> {
                return Json.fail("Unknown tag " + tag).list("result", result).list("data", data);
            }
        }
        if (!c.isEmpty()) result.add(c);
        return Json.ok().list("result", result).list("data", data);
    }

    static boolean approved(Map<String, String> x) {
        return "1".equals(x.get("gm_approval"));
    }

    static boolean verified(Map<String, String> x) {
        return "1".equals(x.get("verified"));
    }

    static boolean pendingGm(Map<String, String> x) {
        return verified(x) && !"1".equals(x.get("gm_approval"));
    }
}
