#!/usr/bin/env python3
"""Stand-in for the servers this library talks to, on this machine only (Python 3 standard library).

- The verification API: POST /v2/analytics/verifications and PUT /v2/analytics/verifications/{token}.
- The 3DS server behind a notification URL: POST /nudata/{token} and /threeds/{anything}, form fields
  `action` (init, challengeRequest, appFinalChallengeResponse) and `data` (JSON).
- The ACS: POST /acs with a CReq (JSON), answered by a CRes or an Erro message.

The rule: a CHARGE above 10000 (in the currency's minor unit) is challenged. A verification created
for it is CHALLENGED with one pending NUDATA challenge; its 3DS server (/nudata/{token}) then asks for
a challenge (transStatus "C"). Any other verification is COMPLETED, and its 3DS answer is "Y". Under
/threeds/... the rule reads the `amount` body field that the app adds to its requests.

    python3 stubs/server.py --port 8089 --app-id sandbox-sq0idb-example
"""
import argparse
import base64
import json
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

CHALLENGE_THRESHOLD = 10000
MESSAGE_VERSIONS = ["2.1.0", "2.2.0"]
DS_IDENTIFIER = "MC00000001"
AREQ_FIELDS = ["threeDSServerTransID", "deviceData", "messageVersion", "sdkAppID",
               "sdkEphemeralPublicKey", "sdkReferenceNumber", "sdkTransactionID"]

lock = threading.Lock()
verifications = {}  # token -> verification
outcomes = {}  # token -> transStatus recorded by the 3DS server for that verification
server_transactions = {}  # threeDSServerTransID -> 3DS transaction
acs_transactions = {}  # acsTransID -> threeDSServerTransID


def error_body(code, detail, field=None, category="INVALID_REQUEST_ERROR"):
    return {"errors": [{"code": code, "detail": detail, "field": field or "", "category": category}]}


def b64url(data):
    return base64.urlsafe_b64encode(json.dumps(data).encode()).rstrip(b"=").decode()


def challenged(amount):
    try:
        return float(amount) > CHALLENGE_THRESHOLD
    except (TypeError, ValueError):
        return False


def verification_view(verification):
    return {key: verification[key] for key in ("token", "status", "challenges")} | {"errors": []}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    app_id = ""

    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()

    def do_POST(self):
        path = self.path.split("?")[0]
        if path == "/v2/analytics/verifications":
            self.create_verification()
        elif path == "/acs":
            self.acs()
        elif path.startswith("/nudata/") or path.startswith("/threeds/"):
            self.three_ds(path)
        else:
            self.answer(404, error_body("NOT_FOUND", "No such resource: " + path))

    def do_PUT(self):
        path = self.path.split("?")[0]
        prefix = "/v2/analytics/verifications/"
        if path.startswith(prefix):
            self.update_verification(path[len(prefix):])
        else:
            self.answer(404, error_body("NOT_FOUND", "No such resource: " + path))

    def json_body(self):
        try:
            body = json.loads(self.body() or "{}")
        except ValueError:
            body = None
        if not isinstance(body, dict):
            self.answer(400, error_body("INVALID_REQUEST", "The body is not a JSON object"))
            return None
        return body

    def authorized(self, body):
        if body.get("client_id") and body["client_id"] == self.app_id:
            return True
        self.answer(401, error_body("NOT_AUTHORIZED", "Unknown application id", "client_id",
                                    "AUTHENTICATION_ERROR"))
        return False

    # The verification API.

    def create_verification(self):
        body = self.json_body()
        if body is None or not self.authorized(body):
            return
        details = body.get("verification_details") or {}
        required = {"universal_token": (body.get("universal_token") or {}).get("token"),
                    "payment_source": body.get("payment_source"),
                    "verification_details.intent": details.get("intent")}
        for field, value in required.items():
            if not value:
                self.answer(400, error_body("MISSING_REQUIRED_PARAMETER", "Missing " + field, field))
                return
        token = "vtok_" + uuid.uuid4().hex
        verification = {"token": token, "status": "COMPLETED", "challenges": [],
                        "amount": details.get("amount") if details["intent"] == "CHARGE" else None}
        if details["intent"] == "CHARGE" and challenged(details.get("amount")):
            url = "http://%s/nudata/%s" % (self.headers.get("Host"), token)
            no_error = {"code": {"code": "NO_ERROR", "detail": "", "field": "", "category": "NO_ERROR"},
                        "detail": "", "field": "", "category": "NO_ERROR"}
            verification["status"] = "CHALLENGED"
            verification["challenges"] = [{"type": "NUDATA", "status": "PENDING", "error": no_error,
                                           "nudata_verification": {"status": "PENDING",
                                                                   "notification_url": url}}]
        with lock:
            verifications[token] = verification
        self.answer(200, verification_view(verification))

    def update_verification(self, token):
        body = self.json_body()
        if body is None or not self.authorized(body):
            return
        with lock:
            verification = verifications.get(token)
            if verification is None:
                self.answer(404, error_body("NOT_FOUND", "Unknown verification " + token, "token"))
                return
            recorded = outcomes.get(token)
            for update in body.get("challenge_updates") or []:
                status = (update.get("nudata_verification") or {}).get("status")
                if status == "COMPLETED" and recorded not in (None, "Y"):
                    status = "FAILED"
                for challenge in verification["challenges"]:
                    if challenge["type"] == update.get("type") and status:
                        challenge["status"] = status
                        challenge["nudata_verification"]["status"] = status
            done = all(c["status"] == "COMPLETED" for c in verification["challenges"])
            verification["status"] = "COMPLETED" if done else "FAILED"
        self.answer(200, verification_view(verification))

    # The 3DS server.

    def three_ds(self, path):
        form = parse_qs(self.body())
        action = (form.get("action") or [""])[0]
        try:
            data = json.loads((form.get("data") or ["{}"])[0] or "{}")
        except ValueError:
            data = None
        if not isinstance(data, dict):
            self.answer(400, {"error": "data is not a JSON object"})
            return
        token = path[len("/nudata/"):] if path.startswith("/nudata/") else None
        with lock:
            verification = verifications.get(token) if token else None
        if token and verification is None:
            self.answer(404, {"error": "unknown verification " + token})
        elif action == "init":
            self.init(token)
        elif action == "challengeRequest":
            self.challenge_request(data, verification["amount"] if verification else data.get("amount"))
        elif action == "appFinalChallengeResponse":
            self.final_challenge_response(data)
        else:
            self.answer(400, {"error": "unknown action " + action})

    def init(self, token):
        transaction_id = str(uuid.uuid4())
        with lock:
            server_transactions[transaction_id] = {"token": token, "acsTransID": None, "outcome": None}
        self.answer(200, {"threeDSServerTransID": transaction_id, "messageVersion": MESSAGE_VERSIONS[-1],
                          "supportedVersions": MESSAGE_VERSIONS, "dsIdentifier": DS_IDENTIFIER})

    def challenge_request(self, areq, amount):
        missing = [field for field in AREQ_FIELDS if not areq.get(field)]
        if missing:
            self.answer(400, {"error": "missing AReq field " + missing[0]})
            return
        with lock:
            transaction = server_transactions.get(areq["threeDSServerTransID"])
            if transaction is None:
                self.answer(400, {"error": "unknown threeDSServerTransID"})
                return
            ares = {"messageType": "ARes", "threeDSServerTransID": areq["threeDSServerTransID"],
                    "acsTransID": str(uuid.uuid4()), "messageVersion": areq["messageVersion"]}
            transaction["acsTransID"] = ares["acsTransID"]
            if challenged(amount):
                acs_url = "http://%s/acs" % self.headers.get("Host")
                ares.update(transStatus="C", acsRefNumber="STANDIN_ACS_REF_0001",
                            acsSignedContent=b64url({"alg": "none"}) + "." + b64url(
                                {"acsURL": acs_url, "acsTransID": ares["acsTransID"]}) + ".")
                acs_transactions[ares["acsTransID"]] = areq["threeDSServerTransID"]
            else:
                ares["transStatus"] = "Y"
                transaction["outcome"] = "Y"
                if transaction["token"]:
                    outcomes[transaction["token"]] = "Y"
        self.answer(200, ares)

    def final_challenge_response(self, cres):
        with lock:
            transaction = server_transactions.get(cres.get("threeDSServerTransID"))
            if transaction is None or transaction["acsTransID"] != cres.get("acsTransID"):
                self.answer(400, {"error": "threeDSServerTransID and acsTransID match no transaction"})
                return
            outcome = transaction["outcome"] or "N"
            if transaction["token"]:
                outcomes[transaction["token"]] = outcome
        self.answer(200, {"transStatus": outcome, "threeDSServerTransID": cres["threeDSServerTransID"],
                          "acsTransID": cres["acsTransID"]})

    # The ACS.

    def acs(self):
        try:
            creq = json.loads(self.body() or "{}")
        except ValueError:
            creq = {}
        with lock:
            server_id = acs_transactions.get(creq.get("acsTransID"))
            transaction = server_transactions.get(server_id)
            if transaction is None or server_id != creq.get("threeDSServerTransID"):
                self.answer(200, {"messageType": "Erro", "errorCode": "301", "errorComponent": "A",
                                  "errorDescription": "Transaction ID not recognised",
                                  "errorDetail": "acsTransID", "messageVersion": creq.get("messageVersion")})
                return
            status = "N" if creq.get("challengeCancel") else "Y"
            transaction["outcome"] = status
        self.answer(200, {"messageType": "CRes", "transStatus": status, "challengeCompletionInd": "Y",
                          "acsTransID": creq["acsTransID"], "threeDSServerTransID": server_id,
                          "sdkTransID": creq.get("sdkTransID"), "messageVersion": creq.get("messageVersion")})


def main():
    parser = argparse.ArgumentParser(description="Stand-in verification API, 3DS server and ACS")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--app-id", required=True, help="the one application id (client_id) it accepts")
    args = parser.parse_args()
    Handler.app_id = args.app_id
    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    print("listening on localhost:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
