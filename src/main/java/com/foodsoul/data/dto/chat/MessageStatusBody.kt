/*
 * A class with no fields or members.
 */
package com.foodsoul.data.dto.chat

class MessageStatusBody
