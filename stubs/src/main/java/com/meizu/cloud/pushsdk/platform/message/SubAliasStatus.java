// Stand-in for the Meizu push SDK (not served): a result type of its registration requests,
// which nothing here makes.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
