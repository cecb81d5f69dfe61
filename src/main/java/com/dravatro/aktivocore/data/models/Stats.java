/*
 * Empty model class with no fields, methods or state.
 */
package com.dravatro.aktivocore.data.models;

public class Stats {
}
