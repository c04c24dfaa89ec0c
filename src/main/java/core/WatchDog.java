package core;

/** Only its reset is used. */
public class WatchDog
{
    public static void globalStaticReset()
    {
    }
}
