// Stand-in for the recharge company's server, which cannot be reached here. It answers the app's
// HTTP GET calls from state kept in memory, seeded from stubs/seed.txt. The app reaches it through
// the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so any host works:
// a call is chosen by the end of its path, the service and its method ("AndroidApi.asmx/Balance")
// or the page ("APIs.aspx"), without regard to case.
//
// Start: java stubs/RechargeServer.java [port] [seed file]   (defaults: 8080, stubs/seed.txt)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RechargeServer {

    public static class User {
        public String id, mobile, pin, name, fullName, type, parent, plan = "";
        public BigDecimal balance;
    }

    public static class Bill {
        public String code, operator, account, optional1, customer, amount, dueDate, billDate, number, period;
    }

    public static class Bank {
        public String name, code, ifsc;
        public boolean verify, ifscNeeded;
    }

    public static class Sender {
        public String mobile, name, remitterId, pincode = "";
        public BigDecimal limit;
    }

    public static class Beneficiary {
        public String id, sender, name, account, ifsc, bank, mobile;
        public boolean verified;
    }

    public static class Transaction {
        public String id, agent, sender, gateway, service, amount, rechargeId, transactionId, utr;
        public Beneficiary to;
        public long created;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> plans = new LinkedHashMap<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<String> payments = new ArrayList<>();
    public final List<Bank> banks = new ArrayList<>();
    public final Map<String, String> accounts = new HashMap<>();
    public final Map<String, Sender> senders = new LinkedHashMap<>();
    public final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<>();
    public final List<Transaction> transactions = new ArrayList<>();
    /** The calls answered, in order ("androidapi.asmx/balance") */
    public final List<String> calls = new ArrayList<>();
    /** The OTP that each beneficiary's pending add or delete waits for */
    public final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private int counter = 1000;
    private HttpServer server;

    public RechargeServer(String seedFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user":
                    addUser(f[1], f[2], f[3], f[4], f[5], new BigDecimal(f[6]), f[7]);
                    break;
                case "plan":
                    plans.put(f[1], f[2]);
                    break;
                case "bill":
                    Bill b = new Bill();
                    b.code = f[1]; b.operator = f[2]; b.account = f[3]; b.optional1 = f[4]; b.customer = f[5];
                    b.amount = f[6]; b.dueDate = f[7]; b.billDate = f[8]; b.number = f[9]; b.period = f[10];
                    bills.add(b);
                    break;
                case "bank":
                    Bank bank = new Bank();
                    bank.name = f[1]; bank.code = f[2]; bank.ifsc = f[3];
                    bank.verify = f[4].equals("1"); bank.ifscNeeded = f[5].equals("1");
                    banks.add(bank);
                    break;
                case "account":
                    accounts.put(f[1], f[3]);
                    break;
                case "sender":
                    Sender s = new Sender();
                    s.mobile = f[1]; s.name = f[2]; s.remitterId = f[3]; s.limit = new BigDecimal(f[4]);
                    senders.put(s.mobile, s);
                    break;
                case "beneficiary":
                    Beneficiary ben = addBeneficiary(f[2], f[3], f[4], f[5], bankByIfsc(f[5]).name, f[6]);
                    beneficiaries.remove(ben.id);
                    ben.id = f[1];
                    ben.verified = f[7].equals("1");
                    beneficiaries.put(ben.id, ben);
                    break;
                default:
                    throw new IOException("Unknown seed record: " + line);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        RechargeServer server = new RechargeServer(args.length > 1 ? args[1] : "stubs/seed.txt");
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Recharge stand-in server on 127.0.0.1:" + port);
    }

    /** Starts listening on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().toLowerCase().split("/");
        String call = path[path.length - 1];
        if (!call.endsWith(".aspx")) {
            call = path[path.length - 2] + "/" + call;
        }
        calls.add(call);
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        String body;
        try {
            body = answer(call, new Params(q));
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
        }
        System.out.println("[stub] " + exchange.getRequestURI() + " -> " + body);
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    /** Query parameters: the exact name first, then the name in any case (the app spells them both ways). */
    static class Params {
        final Map<String, String> map;

        Params(Map<String, String> map) {
            this.map = map;
        }

        String get(String name) {
            if (map.containsKey(name)) {
                return map.get(name).trim();
            }
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().trim();
                }
            }
            return "";
        }
    }

    private String answer(String call, Params p) {
        switch (call) {
            case "androidapi.asmx/balance": {
                User u = login(p);
                if (u == null) {
                    return json(status(false, "Invalid Mobile No or PIN"), "Data", map());
                }
                return json(status(true, "Success"), "Data",
                        map("Balance", money(u.balance), "UserName", u.name, "UserType", u.type));
            }
            case "apis.aspx":
                return command(users.get(p.get("Mob")), p.get("message").split("\\s+"));
            case "androidapi.asmx/createuser": {
                User u = login(p);
                User parent = users.get(p.get("ParentMobileNo"));
                if (u == null) {
                    return "Invalid Pin";
                }
                if (parent == null || !parent.id.equals(p.get("ParentId")) || !isBelow(parent, u)) {
                    return "Invalid Parent";
                }
                return createChild(parent, p.get("UserName"), p.get("UserMobileNo"));
            }
            case "androidapi.asmx/getchiledtree": {
                User u = login(p);
                User parent = p.get("UserId").isEmpty() ? u : users.get(p.get("UserMobileNo"));
                if (u == null || parent == null || !isBelow(parent, u)
                        || (parent != u && !parent.id.equals(p.get("UserId")))) {
                    return json(status(false, u == null ? "Invalid PIN" : "Invalid User"), "Data", "");
                }
                List<Object> children = new ArrayList<>();
                for (User c : users.values()) {
                    if (parent.mobile.equals(c.parent)) {
                        String[] name = (c.fullName + " ").split(" ", 2);
                        children.add(map("UserId", c.id, "UserName", c.name, "FirstName", name[0],
                                "LastName", name[1].trim(), "MobileNo", c.mobile, "Balance", money(c.balance)));
                    }
                }
                return children.isEmpty() ? json(status(false, "No child found"), "Data", "")
                        : json(status(true, "Success"), "Data", children);
            }
            case "androidapi.asmx/publicplanlist": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : plans.entrySet()) {
                    list.add(map("Id", e.getKey(), "PlanName", e.getValue()));
                }
                return json(status(true, "Success"), "Data", list);
            }
            case "androidapi.asmx/addpublicplantouser": {
                User u = login(p);
                User child = users.get(p.get("ChildMobileNo"));
                if (u == null) {
                    return json(status(false, "Invalid PIN"));
                }
                if (child == null || child == u || !isBelow(child, u)) {
                    return json(status(false, "Invalid Child Mobile No"));
                }
                if (!plans.containsKey(p.get("PlainId"))) {
                    return json(status(false, "Invalid Plan"));
                }
                child.plan = p.get("PlainId");
                return json(status(true, "Plan Assigned Successfully"));
            }
            case "bbpsinstantpay.asmx/billfetch":
                for (Bill b : bills) {
                    if (b.code.equalsIgnoreCase(p.get("Spkey")) && b.account.equals(p.get("Account"))
                            && b.optional1.equalsIgnoreCase(p.get("optional1"))) {
                        return json(map("Status", "2", "ipay_errordesc", "Transaction Successful",
                                "customername", b.customer, "dueamount", b.amount, "duedate", b.dueDate,
                                "billnumber", b.number, "billdate", b.billDate, "billperiod", b.period));
                    }
                }
                return json(map("Status", "1", "ipay_errordesc", "Invalid consumer number"));
            case "api.asmx/electricity_info":
            case "api.asmx/gas_info":
                return customerInfo(p.get("Url"));
            default:
                return null;
        }
    }

    /** The SMS-style commands of APIs.aspx; the PIN is the last word. */
    private String command(User u, String[] w) {
        if (u == null || !u.pin.equals(w[w.length - 1])) {
            return "Invalid Pin";
        }
        if (w[0].equalsIgnoreCase("RegAc") && w.length == 4) {
            return createChild(u, w[1], w[2]);
        }
        if (w[0].equalsIgnoreCase("BP") && w.length == 5) {
            return payBill(u, w[1], w[2].split("-")[0], w[3]);
        }
        return "Invalid Command";
    }

    /** Bill payment: BP <operator> <account>-<city or bill group>-NA-<name>-<mobile> <amount> <PIN> */
    private String payBill(User u, String operator, String account, String amountText) {
        Bill bill = null;
        for (Bill b : bills) {
            if (b.operator.equalsIgnoreCase(operator) && b.account.equals(account)) {
                bill = b;
            }
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (bill == null) {
            return "Invalid Account Number</br>Operator: " + operator + "</br>Account: " + account;
        }
        if (amount.signum() <= 0) {
            return "Invalid Amount";
        }
        if (u.balance.compareTo(amount) < 0) {
            return "Insufficient Balance</br>Balance: " + money(u.balance);
        }
        u.balance = u.balance.subtract(amount);
        payments.add(u.mobile + " " + operator + " " + account + " " + money(amount));
        return "Request Accepted</br>Operator: " + operator + "</br>Account: " + account + "</br>Amount: "
                + money(amount) + "</br>Status: SUCCESS</br>Balance: " + money(u.balance);
    }

    /** The bill of an MPLAN customer-info request: Url=apikey=...|offer=...|tel=<account>|operator=<operator> */
    private String customerInfo(String url) {
        Map<String, String> f = new HashMap<>();
        for (String part : url.split("\\|")) {
            int eq = part.indexOf('=');
            f.put(part.substring(0, Math.max(eq, 0)), part.substring(eq + 1));
        }
        String tel = f.getOrDefault("tel", ""), operator = f.getOrDefault("operator", "");
        List<Object> records = new ArrayList<>();
        for (Bill b : bills) {
            if (b.account.equals(tel) && (b.operator.equalsIgnoreCase(operator)
                    || operator.equalsIgnoreCase((String) TORRENT_CITIES.get(b.optional1)))) {
                records.add(map("Billamount", b.amount, "CustomerName", b.customer, "Duedate", b.dueDate,
                        "Billdate", b.billDate));
            }
        }
        return json(map("tel", tel, "operator", operator, "records", records, "status", records.isEmpty() ? "0" : "1"));
    }

    private static final Map<String, Object> TORRENT_CITIES = map("Agra", "TORRENTAGRA",
            "Ahmedabad", "TORRENTAHME", "Bhiwandi", "TORRENTBHIVA", "Surat", "TORRENTSURAT");

    private String createChild(User parent, String name, String mobile) {
        if (users.containsKey(mobile)) {
            return "Mobile number already exist";
        }
        for (User u : users.values()) {
            if (u.name.equalsIgnoreCase(name)) {
                return "UserName already exist";
            }
        }
        String pin = String.format("%04d", random.nextInt(10000));
        addUser(mobile, pin, name, name.replace('_', ' '), "Retailer", BigDecimal.ZERO, parent.mobile);
        return "Registration Successful</br>UserName: " + name + "</br>Mobile: " + mobile + "</br>PIN: " + pin;
    }

    // ---------------------------------------------------------------- state

    public User addUser(String mobile, String pin, String name, String fullName, String type, BigDecimal balance,
                        String parent) {
        User u = new User();
        u.id = String.valueOf(101 + users.size());
        u.mobile = mobile; u.pin = pin; u.name = name; u.fullName = fullName; u.type = type; u.balance = balance;
        u.parent = parent;
        users.put(mobile, u);
        return u;
    }

    /** Whether the user is the ancestor or one of its downline */
    private boolean isBelow(User u, User ancestor) {
        for (User x = u; x != null; x = users.get(x.parent)) {
            if (x == ancestor) {
                return true;
            }
        }
        return false;
    }

    private User login(Params p) {
        User u = users.get(p.get("MobileNo"));
        return u != null && u.pin.equals(p.get("PinNo")) ? u : null;
    }

    public Beneficiary addBeneficiary(String sender, String name, String account, String ifsc, String bank, String mobile) {
        Beneficiary b = new Beneficiary();
        b.id = "BEN" + (++counter);
        b.sender = sender; b.name = name; b.account = account; b.ifsc = ifsc; b.bank = bank; b.mobile = mobile;
        beneficiaries.put(b.id, b);
        return b;
    }

    private Bank bankByIfsc(String ifsc) {
        for (Bank b : banks) {
            if (ifsc.regionMatches(true, 0, b.ifsc, 0, 4)) {
                return b;
            }
        }
        Bank unknown = new Bank();
        unknown.name = "";
        return unknown;
    }

    // ---------------------------------------------------------------- JSON

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> status(boolean ok, String message) {
        return map("Status", ok ? "True" : "False", "Message", message);
    }

    /** The JSON text of a map with more keys and values added. */
    static String json(Map<String, Object> m, Object... more) {
        m.putAll(map(more));
        return json((Object) m);
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            sb.append('[');
            for (Object o : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(o));
            }
            return sb.append(']').toString();
        }
        if (value == null) {
            return "null";
        }
        sb.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < ' ') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
