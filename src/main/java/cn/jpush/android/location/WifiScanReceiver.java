package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

final class WifiScanReceiver extends BroadcastReceiver {

    private static final String[] literals;

    // Decodes the XOR-masked string table.
    static {
        String[] strings = new String[3];
        String encoded = "";
        int step = -1;
        int index = 0;
        String[] result = strings;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int skipDecode;
            if (length == 1) {
                position = 0;
                skipDecode = 0;
            } else {
                position = 0;
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int charIndex = position;
                    char[] original = chars;
                    while (true) {
                        char current = chars[charIndex];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 11;
                                break;
                            case 2:
                                key = 82;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 123;
                                break;
                        }
                        chars[charIndex] = (char) (key ^ current);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                        chars = original;
                    }
                    chars = original;
                    skipDecode = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            strings[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            strings = result;
                            continue decode;
                        case 1:
                            strings[index] = value;
                            literals = result;
                            break decode;
                        default:
                            strings[index] = value;
                            encoded = "";
                            step = 0;
                            index = 1;
                            strings = result;
                            continue decode;
                    }
                }
                skipDecode = 0;
            }
        }
    }

    final LocationWifiCollector collector;

    WifiScanReceiver(LocationWifiCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.collector.collectOnly && LocationWifiCollector.hasRequiredPermissions(collector.context)) {
            if (this.collector.state != 2) {
                return;
            }
            if (literals[0].equals(intent.getAction())) {
                this.collector.handler.removeMessages(5);
                if (System.currentTimeMillis() - this.collector.scanStartTime > 4000) {
                    this.collector.handler.sendEmptyMessageDelayed(5, 4000);
                } else {
                    this.collector.handler.sendEmptyMessage(5);
                }
            } else if (this.collector.wifiPending) {
                if (literals[1].equals(intent.getAction())) {
                    if (intent.getIntExtra(literals[2], WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLING) {
                        this.collector.wifiTurnedOn = true;
                        this.collector.busy = false;
                        Logger.debug();
                    }
                }
            }
        } else if (intent.getIntExtra(literals[2], WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
            WifiManager wifiManager = this.collector.wifiProvider.getWifiManager();
            if (wifiManager != null && wifiManager.startScan()) {
                try {
                    this.collector.scanResults = this.collector.wifiProvider.getScanResults();
                    collector.context.unregisterReceiver(this.collector.wifiReceiver);
                    if (!this.collector.collectOnly) {
                        this.collector.doScan();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
