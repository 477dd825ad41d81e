/*
 * Writes each protocol log line to standard output, with no tag or level.
 */
package cn.jpush.net.protocol.log;

public final class ProtocolLog {

    private ProtocolLog()
    {
    }

    public static void log(String line)
    {
        System.out.println(line);
    }
}
