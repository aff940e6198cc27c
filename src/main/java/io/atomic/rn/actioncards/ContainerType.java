/*
 * Selects which SDK card view setContainerType creates.
 */
package io.atomic.rn.actioncards;

enum ContainerType {
  streamContainer,
  singleCard
}
