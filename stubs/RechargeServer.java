// Stand-in for the recharge company's server, which cannot be reached here. It answers the app's
// HTTP GET calls from state kept in memory, seeded from stubs/seed.txt. The app reaches it through
// the JVM's proxy settings (http.proxyHost and https.proxyHost=127.0.0.1, http.proxyPort and
// https.proxyPort=<port>), so any host works: a call is chosen by the end of its path, the service
// and its method ("AndroidApi.asmx/Balance") or the page ("APIs.aspx"), without regard to case.
// The recharge hosts are called over https: a CONNECT opens a tunnel to a TLS server whose
// certificate, in stubs/server.p12 (password stand-in), names them; the app's JVM trusts it with
// javax.net.ssl.trustStore=stubs/server.p12. The plan services' http calls are answered in clear.
//
// Start: java stubs/RechargeServer.java [port] [seed file]   (defaults: 8080, stubs/seed.txt)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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

    public static class Gateway {
        public String name, charges;
        public boolean active;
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
    /** The money transfer gateways, by name ("INS" is IMPS 1) */
    public final Map<String, Gateway> gateways = new LinkedHashMap<>();
    /** The calls answered, in order ("androidapi.asmx/balance") */
    public final List<String> calls = new ArrayList<>();
    /** The OTP that each beneficiary's pending add or delete waits for */
    public final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private int counter = 1000;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket front;
    private final SSLContext tlsContext;

    public RechargeServer(String seedFile) throws IOException {
        char[] password = "stand-in".toCharArray();
        try (InputStream in = new FileInputStream(Paths.get(seedFile).resolveSibling("server.p12").toFile())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            tlsContext = SSLContext.getInstance("TLS");
            tlsContext.init(managers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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
                    Beneficiary ben = addBeneficiary(f[2], f[3], f[4], f[6], bankByCode(f[5]).name, f[7]);
                    beneficiaries.remove(ben.id);
                    ben.id = f[1];
                    ben.verified = f[8].equals("1");
                    beneficiaries.put(ben.id, ben);
                    break;
                case "gateway":
                    Gateway g = new Gateway();
                    g.name = f[1]; g.active = f[2].equals("1"); g.charges = f[3];
                    gateways.put(g.name, g);
                    break;
                case "transaction":
                    Transaction t = record(users.get(f[1]), senders.get(f[2]), beneficiaries.get(f[3]), f[4], f[5], f[6]);
                    try {
                        t.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(f[7] + " 12:00").getTime();
                    } catch (java.text.ParseException e) {
                        throw new IOException("Bad date: " + line);
                    }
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext));
        for (HttpServer s : new HttpServer[] {server, tls}) {
            s.createContext("/", this::handle);
            s.start();
        }
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepter = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> forward(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accepter.setDaemon(true);
        accepter.start();
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        tls.stop(0);
    }

    /** The proxy: a CONNECT gets a tunnel to the TLS server, any other request goes on to the plain one. */
    private void forward(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
                head.write(b);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            try (Socket target = new Socket("127.0.0.1", (connect ? tls : server).getAddress().getPort())) {
                if (connect) {
                    for (int b = 0, newlines = 0; newlines < 2 && b >= 0; ) {
                        b = in.read();
                        newlines = b == '\n' ? newlines + 1 : b == '\r' ? newlines : 0;
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    head.write('\n');
                    target.getOutputStream().write(head.toByteArray());
                }
                new Thread(() -> pipe(in, target)).start();
                pipe(target.getInputStream(), c);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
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
            case "insmoneytransfer.asmx/insbanklist": {
                List<Object> list = new ArrayList<>();
                for (Bank b : banks) {
                    list.add(map("BankName", b.name, "IfscCode", b.ifsc));
                }
                return login(p) == null ? json(status(false, "Invalid PIN")) : json(list);
            }
            case "androidapi.asmx/dmrtransactionlistbydateidandgateway":
            case "insmoneytransfer.asmx/transactionlistbyuser":
            case "ekomoneytransfer.asmx/transactionlist": {
                User u = login(p);
                if (u == null) {
                    return json(status(false, "Invalid PIN"), "Data", new ArrayList<>());
                }
                String from = p.map.containsKey("StartDate") ? p.get("StartDate") : "0000";
                String to = p.map.containsKey("EndDate") ? p.get("EndDate") : "9999";
                List<Object> rows = new ArrayList<>();
                for (Transaction t : transactions) {
                    String on = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.created));
                    if (t.agent.equals(u.mobile) && on.compareTo(from) >= 0 && on.compareTo(to) <= 0
                            && (!call.startsWith("eko") || t.sender.equals(p.get("MobileNumber")))) {
                        rows.add(row(t, u));
                    }
                }
                return json(status(!rows.isEmpty(), rows.isEmpty() ? "No record found" : "Success"), "Data", rows);
            }
            case "moneytransfer.asmx/dmrgateway": {
                List<Object> list = new ArrayList<>();
                for (Gateway g : gateways.values()) {
                    list.add(map("DMRGatewayName", g.name, "IsActive", g.active, "DMRVerificationCharges", g.charges));
                }
                return login(p) == null ? json(status(false, "Invalid PIN")) : json(list);
            }
            case "moneytransfer.asmx/dmrcharges":
            case "insmoneytransfer.asmx/dmrcharges": {
                BigDecimal amount = amount(p.get("Amount"));
                if (login(p.get("MobileNo"), p.get("Pinno")) == null || amount.signum() <= 0) {
                    return json(status(false, amount.signum() <= 0 ? "Invalid amount" : "Invalid PIN"));
                }
                return json(status(true, "Amount Rs." + amount.toPlainString() + ", Charges Rs." + money(charge(amount))
                        + ", Total Rs." + money(amount.add(charge(amount)))));
            }
            default:
                return login(p) == null ? json(status(false, "Invalid PIN"), "Data", "")
                        : call.startsWith("eko") ? eko(call, p) : ins(call, p);
        }
    }

    /** IMPS 1, the Instant Pay calls of INSMoneyTransfer.asmx */
    private String ins(String call, Params p) {
        Sender s = senders.get(p.get("mobilenumber").isEmpty() ? p.get("mobileno") : p.get("mobilenumber"));
        Beneficiary b = beneficiaries.get(p.get("beneficiaryId").isEmpty() ? p.get("recipientId") : p.get("beneficiaryId"));
        if (b != null && (s == null || !b.sender.equals(s.mobile))) {
            b = null;
        }
        switch (call) {
            case "insmoneytransfer.asmx/validatecustomer":
                return validateCustomer(s);
            case "insmoneytransfer.asmx/createaccount":
                if (s != null || p.get("mobilenumber").length() != 10 || p.get("name").length() <= 1) {
                    return json(status(false, s != null ? "Sender already registered" : "Invalid sender details"));
                }
                s = new Sender();
                s.mobile = p.get("mobilenumber"); s.name = p.get("name"); s.pincode = p.get("pincode");
                s.remitterId = "RMT" + (++counter); s.limit = new BigDecimal("25000.00");
                senders.put(s.mobile, s);
                return json(status(true, "Sender registered successfully"));
            case "insmoneytransfer.asmx/addrecipient": {
                if (s == null || !s.remitterId.equals(p.get("remiterId"))) {
                    return json(status(false, "Invalid sender"));
                }
                for (Beneficiary x : beneficiaries.values()) {
                    if (x.sender.equals(s.mobile) && x.account.equals(p.get("accountno"))) {
                        b = x;
                    }
                }
                if (b != null && b.verified) {
                    return json(status(false, "Beneficiary already exists"));
                }
                if (b == null) {
                    String ifsc = p.get("ifsc").toUpperCase();
                    b = addBeneficiary(s.mobile, p.get("name"), p.get("accountno"), ifsc, bankByIfsc(ifsc).name, s.mobile);
                }
                otp(b.id);
                return json(status(true, "OTP sent to sender mobile"), "BeneficiaryId", b.id);
            }
            case "insmoneytransfer.asmx/verifybeneficiary":
                if (b == null || !p.get("otp").equals(otps.get(b.id))) {
                    return json(status(false, "Invalid OTP"), "Data", new ArrayList<>());
                }
                otps.remove(b.id);
                b.verified = true;
                return json(status(true, "Beneficiary verified successfully"), "Data", list(map("status", "True")));
            case "insmoneytransfer.asmx/resendotp":
                if (b == null || !(otps.containsKey(b.id) || otps.containsKey("delete " + b.id))) {
                    return json(status(false, "No OTP to resend"));
                }
                otp(otps.containsKey(b.id) ? b.id : "delete " + b.id);
                return json(status(true, "OTP resent"));
            case "insmoneytransfer.asmx/validatebeneficiary": {
                String holder = b == null ? null : accounts.get(b.account);
                return holder == null ? json(status(false, "Validation failed: invalid account"))
                        : json(status(true, "Account validated. Name at bank: " + holder));
            }
            case "insmoneytransfer.asmx/sendmoney": {
                User u = login(p);
                if (!u.pin.equals(p.get("pinnumber"))) {
                    return json(status(false, "Invalid PIN"));
                }
                String error = b == null ? "Beneficiary not found" : transfer(u, b, p.get("transferamount"), p.get("ttype"), "INS");
                Transaction t = transactions.isEmpty() ? null : transactions.get(transactions.size() - 1);
                return error != null ? json(status(false, error)) : json(status(true, "Transaction Successful. TxnId "
                        + t.transactionId + ", UTR " + t.utr));
            }
            case "insmoneytransfer.asmx/deletebeneficiary":
                if (b == null || !s.remitterId.equals(p.get("remiterId"))) {
                    return json(status(false, "Beneficiary not found"));
                }
                if (!b.verified) {
                    beneficiaries.remove(b.id);
                    return json(status(true, "Beneficiary deleted"));
                }
                otp("delete " + b.id);
                return json(status(true, "OTP sent to sender mobile to confirm delete"));
            case "insmoneytransfer.asmx/verifydeletebenrequest":
                if (b == null || !p.get("otp").equals(otps.get("delete " + b.id))) {
                    return json(status(false, "Invalid OTP"));
                }
                otps.remove("delete " + b.id);
                beneficiaries.remove(b.id);
                return json(status(true, "Beneficiary deleted successfully"));
            case "insmoneytransfer.asmx/checkstatus":
                for (Transaction t : transactions) {
                    if (t.rechargeId.equals(p.get("RechargeId")) && t.transactionId.equals(p.get("TransactionId"))) {
                        return json(status(true, "OK"), "Data", map("Message", "Transaction " + t.transactionId
                                + " is SUCCESS, UTR " + t.utr));
                    }
                }
                return json(status(false, "Transaction not found"), "Data", "");
            default:
                return null;
        }
    }

    /** IMPS 2, the calls of EKOMoneytransfer.asmx */
    private String eko(String call, Params p) {
        Sender s = senders.get(p.get("MobileNumber"));
        Bank bank = bankByCode(p.get("BankCode"));
        switch (call) {
            case "ekomoneytransfer.asmx/validatecustomer":
                return validateCustomer(s);
            case "ekomoneytransfer.asmx/banklist": {
                List<Object> list = new ArrayList<>();
                for (Bank b : banks) {
                    list.add(map("BankName", b.name, "ShortCode", b.code));
                }
                return json(status(true, "Success"), "Data", list);
            }
            case "ekomoneytransfer.asmx/allbankdetailbyekoapi":
                if (bank.code == null) {
                    return json(status(false, "Invalid bank code"));
                }
                return json(map("Data1", map("Status", bank.verify ? "True" : "False", "Message", bank.verify
                                ? "Verification available" : "Verification not available", "IsVarify", bank.verify ? "1" : "0"),
                        "Data2", map("Status", bank.ifscNeeded ? "True" : "False", "Message", bank.ifscNeeded
                                ? "Please enter IFSC code" : "IFSC not required", "Ifsc", bank.ifsc)));
            case "ekomoneytransfer.asmx/verifyaccount": {
                String holder = accounts.get(p.get("AccountNo"));
                return json(status(true, "Success"), "Data", holder == null
                        ? map("Status", "False", "Message", "Invalid account number", "RecipientName", "")
                        : map("Status", "True", "Message", "Account verified", "RecipientName", holder));
            }
            case "ekomoneytransfer.asmx/allbeneficiary": {
                if (s == null) {
                    return json(status(false, "Customer not found"), "Data", null);
                }
                List<Object> list = new ArrayList<>();
                for (Beneficiary b : beneficiaries.values()) {
                    if (b.sender.equals(s.mobile)) {
                        list.add(map("is_verified", b.verified ? "1" : "0", "is_otp_required", "0", "recipient_id", b.id,
                                "recipient_mobile", b.mobile, "recipient_name", b.name, "recipient_id_type", "acc_ifsc",
                                "is_self_account", "0", "allowed_channel", "0", "is_rblbc_recipient", "1",
                                "account", b.account, "ifsc_status", bankByName(b.bank).ifscNeeded ? "2" : "1",
                                "bank", b.bank, "channel", "0", "available_channel", "0", "ifsc", b.ifsc, "account_type", "1"));
                    }
                }
                return json(status(true, "Success"), "Data", map("Data", list));
            }
            case "ekomoneytransfer.asmx/addbeneficiary": {
                String error = s == null ? "Customer not found" : bank.code == null ? "Invalid bank"
                        : bank.ifscNeeded && p.get("IfscCode").length() <= 4 ? "IFSC code required"
                        : p.get("AccountNo").length() <= 5 || p.get("Name").length() <= 1 ? "Invalid details" : null;
                for (Beneficiary b : beneficiaries.values()) {
                    if (s != null && b.sender.equals(s.mobile) && b.account.equals(p.get("AccountNo"))) {
                        error = "Beneficiary already exists";
                    }
                }
                if (error != null) {
                    return json(status(true, "Success"), "Data", status(false, error));
                }
                String ifsc = bank.ifscNeeded ? p.get("IfscCode").toUpperCase() : bank.ifsc;
                addBeneficiary(s.mobile, p.get("Name"), p.get("AccountNo"), ifsc, bank.name,
                        p.get("CustomerMobileNo")).verified = true;
                return json(status(true, "Success"), "Data", status(true, "Beneficiary added successfully"));
            }
            case "ekomoneytransfer.asmx/deletebeneficiary": {
                Beneficiary b = beneficiaries.get(p.get("recipientid"));
                if (s == null || b == null || !b.sender.equals(s.mobile)) {
                    return json(status(false, "Invalid recipient id"), "Data", "");
                }
                beneficiaries.remove(b.id);
                return json(status(true, "Beneficiary deleted successfully"), "Data", "");
            }
            case "ekomoneytransfer.asmx/transfermoney": {
                User u = login(p);
                Beneficiary b = beneficiaries.get(p.get("recipientid"));
                String error = !u.pin.equals(p.get("OTP")) ? "Invalid PIN"
                        : b == null ? "Invalid recipient id"
                        : p.get("Pincode").length() != 6 || p.get("MerchantDocumentId").isEmpty() ? "Invalid KYC details"
                        : transfer(u, b, p.get("Amount"), p.get("Channel").equals("1") ? "NEFT" : "IMPS", "ACC");
                Transaction t = transactions.isEmpty() ? null : transactions.get(transactions.size() - 1);
                return json(error != null ? map("status", "False", "message", error) : map("status", "True",
                        "message", "Transaction Successful. TID " + t.transactionId));
            }
            default:
                return null;
        }
    }

    private String validateCustomer(Sender s) {
        if (s == null) {
            return json(status(false, "Sender not found, please create new account"), "Data", "");
        }
        List<Object> list = new ArrayList<>();
        for (Beneficiary b : beneficiaries.values()) {
            if (b.sender.equals(s.mobile)) {
                list.add(map("id", b.id, "name", b.name, "mobile", b.mobile, "account", b.account, "bank", b.bank,
                        "ifsc", b.ifsc, "status", b.verified ? "True" : "False", "imps", "1", "last_success_date", "",
                        "last_success_name", "", "last_success_imps", ""));
            }
        }
        return json(status(true, "Customer found"), "remitterId", s.remitterId, "RemainingLimit", money(s.limit),
                "Data", list);
    }

    /** Sends money to a beneficiary; returns the reason when it is refused. */
    private String transfer(User agent, Beneficiary b, String amountText, String service, String gateway) {
        BigDecimal amount = amount(amountText);
        Sender s = senders.get(b.sender);
        if (amount.signum() <= 0) {
            return "Invalid amount";
        }
        if (!b.verified) {
            return "Beneficiary not verified";
        }
        if (amount.compareTo(s.limit) > 0) {
            return "Amount exceeds the remaining limit";
        }
        BigDecimal total = amount.add(charge(amount));
        if (agent.balance.compareTo(total) < 0) {
            return "Insufficient balance";
        }
        agent.balance = agent.balance.subtract(total);
        s.limit = s.limit.subtract(amount);
        record(agent, s, b, amount.toPlainString(), service, gateway);
        return null;
    }

    private Transaction record(User agent, Sender s, Beneficiary b, String amount, String service, String gateway) {
        Transaction t = new Transaction();
        t.id = String.valueOf(++counter);
        t.agent = agent.mobile; t.sender = s.mobile; t.to = b; t.gateway = gateway; t.service = service;
        t.amount = amount; t.created = System.currentTimeMillis();
        t.rechargeId = "R" + t.id; t.transactionId = "TXN" + t.id; t.utr = "33" + (1000000000L + random.nextInt(999999999));
        transactions.add(t);
        return t;
    }

    private Map<String, Object> row(Transaction t, User agent) {
        return map("Id", t.id, "MobileNo", t.sender, "RecipientId", t.to.id, "recipient_mobile", t.to.mobile,
                "recipient_name", t.to.name, "accountno", t.to.account, "bankName", t.to.bank,
                "recipient_id_type", t.gateway, "ifsc", t.to.ifsc, "Amount", t.amount, "ServiceName", t.service,
                "MDSName", "", "DistName", "", "CreateByUserName", agent.name, "CreatedBy", agent.id,
                "CreatedDate", "/Date(" + t.created + ")/", "RechargeId", t.rechargeId, "TransactionId", t.transactionId,
                "BankRefrenceNo", t.utr, "TransactionStatus", "0");
    }

    /** The one charge rule: 1% of the amount, at least Rs.10 */
    static BigDecimal charge(BigDecimal amount) {
        return amount.multiply(new BigDecimal("0.01")).max(BigDecimal.TEN);
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Makes a new OTP for a pending add or delete and logs it, as the server would send it by SMS. */
    private void otp(String key) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key, otp);
        System.out.println("[stub] OTP for " + key + ": " + otp);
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
        BigDecimal amount = amount(amountText);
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
        return login(p.get("MobileNo"), p.get("PinNo"));
    }

    private User login(String mobile, String pin) {
        User u = users.get(mobile);
        return u != null && u.pin.equals(pin) ? u : null;
    }

    public Beneficiary addBeneficiary(String sender, String name, String account, String ifsc, String bank, String mobile) {
        Beneficiary b = new Beneficiary();
        b.id = "BEN" + (++counter);
        b.sender = sender; b.name = name; b.account = account; b.ifsc = ifsc; b.bank = bank; b.mobile = mobile;
        beneficiaries.put(b.id, b);
        return b;
    }

    private Bank bankByIfsc(String ifsc) {
        return bank(b -> ifsc.regionMatches(true, 0, b.ifsc, 0, 4));
    }

    private Bank bankByCode(String code) {
        return bank(b -> b.code.equalsIgnoreCase(code));
    }

    private Bank bankByName(String name) {
        return bank(b -> b.name.equals(name));
    }

    /** The first bank that matches, or an unknown bank with no code and no name */
    private Bank bank(java.util.function.Predicate<Bank> matches) {
        for (Bank b : banks) {
            if (matches.test(b)) {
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

    static List<Object> list(Object... values) {
        return new ArrayList<>(java.util.Arrays.asList(values));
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
        if (value == null || value instanceof Boolean) {
            return String.valueOf(value);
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
