/*
 * An empty public class with no fields, constructors or methods declared.
 */
package tech.almenex.livevideocall.SplashExit.moreapps;

public class MoreHolder
{
}
