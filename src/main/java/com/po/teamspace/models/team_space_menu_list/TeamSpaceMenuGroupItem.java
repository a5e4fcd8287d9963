package com.po.teamspace.models.team_space_menu_list;

/**
 * Element type of an unused list of menu groups.
 */
public class TeamSpaceMenuGroupItem {
}
