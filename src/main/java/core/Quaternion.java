package core;

/** Only its reset is used. */
public class Quaternion
{
    public static void globalStaticReset()
    {
    }
}
