// Stand-in for the IronSource SDK's ad placement (com.ironsource.mediationsdk.model). It does no
// network.
package com.ironsource.mediationsdk.model;

/**
 * The placement a rewarded video ran in; the stand-in never runs one, so it has no members.
 */
public class Placement {
}
