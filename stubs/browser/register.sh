#!/bin/sh
# Registers the browser stand-in evdator-browser (beside this script) for the current user as the
# desktop's default handler for http/https addresses and text/html, where java.awt.Desktop goes
# through GTK and GVfs (Debian: libgtk-3-0, gvfs-backends, dbus-x11, xdg-utils).
b="$(cd "$(dirname "$0")" && pwd)/evdator-browser"
d="${XDG_DATA_HOME:-$HOME/.local/share}/applications"
mkdir -p "$d"
cat > "$d/evdator-browser.desktop" <<END
[Desktop Entry]
Type=Application
Name=Evdator Browser
Exec="$b" %u
NoDisplay=true
MimeType=x-scheme-handler/http;x-scheme-handler/https;text/html;
END
for m in x-scheme-handler/http x-scheme-handler/https text/html; do
	xdg-mime default evdator-browser.desktop $m
done
xdg-settings set default-web-browser evdator-browser.desktop || true
