// Stand-in for the EasyWayLocation library's EasyWayLocation. The app only declares a field of
// this type and never creates or calls it, so the class has no members.
package com.example.easywaylocation;

public class EasyWayLocation {
}
