#!/usr/bin/env python3
"""Stand-in for the licence (activation) server: it refuses every request.

Usage: python3 stubs/licence_server.py [PORT]   (default 8765, loopback only)
Start the program with -Daccessmytask.activation=http://127.0.0.1:PORT/ to point it here.
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Refuse(BaseHTTPRequestHandler):
    def do_GET(self):
        body = b"REFUSED"
        self.send_response(403)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    HTTPServer(("127.0.0.1", port), Refuse).serve_forever()
