/*
 * Summarizes one chat thread; by default it is offline with zero unread messages.
 */
package com.example.ui.screens

data class ChatThread(
    val id: String,
    val userName: String,
    val avatar: String,
    val lastMessage: String,
    val time: String,
    val isOnline: Boolean = false,
    val unreadCount: Int = 0
)
