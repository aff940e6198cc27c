package meltevex

import app.card.CardFilter

/** The filters of a WebSocket subscription, written as one JSON object of name/value pairs. */
class AACFilter(val filters: List<CardFilter>)
