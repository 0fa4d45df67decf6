// Stand-in for the crash-report service, which no registry serves: it sends no reports.
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler
{
    public static void setup(Context context, String apiKey)
    {
    }
}
