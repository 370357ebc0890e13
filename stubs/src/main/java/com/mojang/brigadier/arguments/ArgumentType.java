// Stand-in for Brigadier's ArgumentType: turns the text left for an argument into its value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Takes the rest of the input; the stand-in only has greedy arguments. */
    T parse(String remaining);
}
