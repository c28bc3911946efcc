package com.mivovel.table;

public class SubjectTable {
}
