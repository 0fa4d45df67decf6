// Stand-in for the ad service's request, which no registry serves: it asks for nothing.
package com.google.ads;

public class AdRequest
{
}
