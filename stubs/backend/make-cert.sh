#!/bin/sh
# Stands in for the backend servers' TLS certificate: a self-signed certificate for the app's host
# names, localhost and 127.0.0.1, made at build time (generate-test-resources) when missing.
#   <dir>/server.p12      key and certificate the backend stand-in serves (alias backend)
#   <dir>/truststore.p12  the certificate as a trusted entry, for -Djavax.net.ssl.trustStore
# Both PKCS12, password changeit. Usage: make-cert.sh [dir]   (default target/backend)
set -e
dir=${1:-target/backend}
pass=changeit
if command -v keytool >/dev/null 2>&1; then keytool=keytool; else keytool="$JAVA_HOME/bin/keytool"; fi
if [ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ]; then
  exit 0
fi
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
"$keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 10950 \
  -dname "CN=api-host.example, O=Backend stand-in" \
  -ext "SAN=dns:api-host.example,dns:api1.example,dns:api2.example,dns:api3.example,dns:events-a.example,dns:events-b.example,dns:localhost,ip:127.0.0.1" \
  -ext "EKU=serverAuth" \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
"$keytool" -exportcert -rfc -alias backend -keystore "$dir/server.p12" -storetype PKCS12 \
  -storepass "$pass" -file "$dir/server.crt"
"$keytool" -importcert -noprompt -alias backend -file "$dir/server.crt" \
  -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass "$pass"
