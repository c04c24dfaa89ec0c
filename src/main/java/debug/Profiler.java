package debug;

/** Only its reset is used. */
public class Profiler
{
    public static void globalStaticReset()
    {
    }
}
